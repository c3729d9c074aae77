/*
 * Persists how a connection authenticates, as a row in conn_auth linked one-to-one to a
 * Connectivity. The type decides which other fields matter: account uses user and password, cert
 * uses the certificate location, and the empty type uses neither. valueOf is the checked way to
 * create one, prePersist fills the id at first save, and toString prints only the fields that fit
 * the type.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.Is;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity
@Table(name="conn_auth")
public class ConnectivityAuthentication implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String TYPE_ACCOUNT = "account";
	public static final String TYPE_CERT = "cert";
	public static final String TYPE_NONE = "";
	/**
	 * Exact, case-sensitive set of the types valueOf accepts; it holds three values, including the
	 * empty string, and cannot be changed at run time.
	 */
	public static final Set<String> SUPPORTED_TYPES 
		= Collections.unmodifiableSet(
			new HashSet<String>(Arrays.asList(TYPE_CERT, TYPE_ACCOUNT, TYPE_NONE)));

	@Id
	@Column(name="id", length=36)
	protected String id;
	
	/**
	 * Cascade ALL means persisting, merging or removing this record does the same to its
	 * Connectivity.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name="connectivity_id", referencedColumnName = "id"
		, foreignKey = @ForeignKey(name="fk_conn_auth__connectivity"))
	private Connectivity connectivity;
	
	@Column(name="type", length=23)
	protected String type;
	
	@Column(name="remote_user", length=23)
	protected String user;
	
	@Column(name="pwd", length=50)
	protected String password;
	
	@Column(name="cert_location", length=2000)
	protected String certLocation;

	@PrePersist
	public void prePersist() {
		// Keeps an id already given through the constructor or setId; otherwise a random UUID
		// string becomes the key just before the first insert.
		if(Is.empty(id))
			id = UUID.randomUUID().toString();
	}
	
	public ConnectivityAuthentication() {
	}
		
	public ConnectivityAuthentication(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Connectivity getConnectivity() {
		return connectivity;
	}

	public void setConnectivity(Connectivity connectivity) {
		this.connectivity = connectivity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCertLocation() {
		return certLocation;
	}

	public void setCertLocation(String certLocation) {
		this.certLocation = certLocation;
	}

	/**
	 * Type is matched case-insensitively here, while valueOf needs an exact lowercase match. A
	 * null or empty type prints only the type.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("Type : ").append(this.type);
		if(this.type != null && this.type.toLowerCase().equals("account")){
			result.append(" User : ").append(this.user);
			result.append(" Password : ").append(this.password);
		} else if(this.type != null && this.type.toLowerCase().equals("cert")) {
			result.append(" CertLocation : ").append(this.certLocation);
		}
		return result.toString();
	}
	
	public static ConnectivityAuthentication valueOf(String type, Connectivity conn) {
		// A null type also lands here, since the set holds no null; case must match exactly, so
		// "CERT" is rejected.
		if(!SUPPORTED_TYPES.contains(type))
			throw new IllegalArgumentException("Unsupported type[" + type + "]");
		
		// The returned record has no id, user, password or certificate location yet; the id comes
		// from prePersist when it is saved.
		ConnectivityAuthentication a = new ConnectivityAuthentication();
		a.setType(type);
		a.setConnectivity(conn);
		return a;
	}
}
