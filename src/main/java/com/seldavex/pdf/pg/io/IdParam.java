package com.seldavex.pdf.pg.io;

import com.seldavex.pdf.pg.io.PdfGateway.IdType;

import java.io.Serializable;
import java.util.UUID;

/**
 * This value object as a parameter of id.
 * 
 * @see PdfGateway
 */
public class IdParam implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Type decides which Holder field id fills and whether idToUUID may be called.
     */
    private IdType type;
    private String id;

    /**
     * PdfTask Holder, That are used for calling.
     * 
     */
    public static class Holder {
        private String oid;
        private String eid;

        /** ObjectId of pdf task. */
        public String oid() {
            return this.oid;
        }

        /** External (provider) id of pdf task. */
        public String eid() {
            return this.eid;
        }

        private Holder(String oid, String eid) {
            this.oid = oid;
            this.eid = eid;
        }
    }

    /**
     * Leaves type and id null.
     */
    public IdParam() {
        this(null, null);
    }

    public IdParam(IdType type, String id) {
        super();
        this.type = type;
        this.id = id;
    }

    /**
     * @return the type
     */
    public IdType getType() {
        return this.type;
    }

    /**
     * @param type the type to set
     */
    public void setType(IdType type) {
        this.type = type;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return Id string to UUID
     * @throws UnsupportedOperationException if type is not OBJECT_ID
     */
    public UUID idToUUID() {
        if (IdType.OBJECT_ID != this.type) {
            throw new UnsupportedOperationException("Type[" + this.type + "] is not " + IdType.OBJECT_ID);
        }

        // Throws IllegalArgumentException for a malformed id string.
        return UUID.fromString(this.id);
    }

    public Holder toHolder() {
        String oid = null;
        String eid = null;
        // At most one of oid and eid is set; a null type leaves both null.
        if (IdType.OBJECT_ID == this.getType()) {
            oid = this.id;
        } else if (IdType.EXTERNAL == this.getType()) {
            eid = this.getId();
        }

        return new Holder(oid, eid);
    }
}
