/*
 * Persists how a connection authenticates, linked one-to-one to a Connectivity: a type, plus
 * either a remote user and password or a certificate location. valueOf checks the type and creates
 * the record, the setters fill in credentials, and prePersist generates the id if none was given.
 * setPassword stores the password in encrypted form and getPassword decrypts it on read.
 */
package com.seldavex.pdf.pg.admin;

import com.seldavex.common.util.AESUtils;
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
@Table(name = "conn_auth")
public class ConnectivityAuthentication implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Authentication types
	public static final String TYPE_ACCOUNT = "account";
	public static final String TYPE_CERT = "cert";
	public static final String TYPE_NONE = "";
	/**
	 * valueOf checks membership with exact, case-sensitive matching, while toString compares types
	 * in lower case.
	 */
	public static final Set<String> SUPPORTED_TYPES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(TYPE_CERT, TYPE_ACCOUNT, TYPE_NONE)));
	
	/**
	 * Because the mapping annotations are on fields, JPA uses field access and moves password to
	 * and from the column as stored, bypassing the encrypting setter and decrypting getter.
	 */
	@Id
	@Column(name = "id", length = 36)
	protected String id;
	
	/**
	 * Cascade ALL carries persist, merge and remove on this record through to the linked
	 * Connectivity.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "connectivity_id", referencedColumnName = "id", foreignKey = @ForeignKey(name = "fk_conn_auth__connectivity"))
	private Connectivity connectivity;
	
	@Column(name = "type", length = 23)
	protected String type;
	
	@Column(name = "remote_user", length = 23)
	protected String user;

	// Stored encrypted; see setPassword/getPassword
	@Column(name = "pwd", length = 50)
	protected String password;
	
	@Column(name = "cert_location", length = 2000)
	protected String certLocation;

	/**
	 * Generates a random UUID only when no id was set, so an id given through the constructor or
	 * setId is kept; the UUID's 36 characters exactly fill the id column.
	 */
	@PrePersist
	public void prePersist() {
		if (Is.empty(this.id)) this.id = UUID.randomUUID().toString();
	}
	
	public ConnectivityAuthentication() {}
	
	public ConnectivityAuthentication(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public Connectivity getConnectivity() {
		return this.connectivity;
	}

	public void setConnectivity(Connectivity connectivity) {
		this.connectivity = connectivity;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getUser() {
		return this.user;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getPassword() {
		return decryptPassword(this.password);
	}
	
	public void setPassword(String password) {
		this.password = encryptPassword(password);
	}

	/**
	 * Null and empty values pass through unchanged in both directions, so an unset password stays
	 * unset rather than being encrypted.
	 */
	public String encryptPassword(String password) {
		return Is.empty(password) ? password : AESUtils.encrypt(password);
	}
	
	public String decryptPassword(String password) {
		return Is.empty(password) ? password : AESUtils.decrypt(password);
	}

	public String getCertLocation() {
		return this.certLocation;
	}
	
	public void setCertLocation(String certLocation) {
		this.certLocation = certLocation;
	}
	
	@Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        
        result.append("Type : ").append(this.type);
        
        // Credentials are shown only for the account and cert types, and the password printed is
        // the stored, encrypted value.
        if (this.type != null && this.type.toLowerCase().equals("account")){
        	result.append(" User : ").append(this.user)
        	.append(" Password : ").append(this.password);
        }else if(this.type != null && this.type.toLowerCase().equals("cert")){
        	result.append(" CertLocation : ").append(this.certLocation);
        }

        return result.toString();
    }

	public static ConnectivityAuthentication valueOf(String type, Connectivity connectivity) {
		// A null type is not in the set and is rejected; matching is exact, so ACCOUNT in capitals
		// fails here even though toString accepts it.
		if (!SUPPORTED_TYPES.contains(type)) throw new IllegalArgumentException("Unsupported type[" + type + "]");
		ConnectivityAuthentication auth = new ConnectivityAuthentication();
		auth.setType(type);
		auth.setConnectivity(connectivity);
		return auth;
	}
}
