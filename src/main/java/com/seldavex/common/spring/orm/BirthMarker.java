package com.seldavex.common.spring.orm;

import com.seldavex.common.util.collection.FluentMap;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * BirthMarker is specified entity with date time column<br>
 * Specific business specified entities will extend this class by implementing
 * {@link PersistableEntity} using intermediation of {@link IdentifiableEntity}
 * .<br>
 * <br>
 * If {@link #createdAt} is not set, its {@link #prePersist()} method sets it
 * automatically.
 */
@MappedSuperclass
public abstract class BirthMarker<T extends BirthMarker<T>> extends IdentifiableEntity<T> {

    private static final long serialVersionUID = 1L;

    @Column(name = "created_at", nullable = false)
    protected Date createdAt;

    @Override
    public void prePersist() {
        // The superclass hook runs first; createdAt is filled afterwards.
        super.prePersist();

        // A createdAt already set through currentTime or createdAt(Date) is kept. Only a null
        // value is replaced, which the non-null created_at column needs before the insert.
        if (this.createdAt == null) {
            this.createdAt = new Date();
        }
    }

    /**
     * Sets {@link #createdAt} now and returns this object
     *
     * @return
     */
    public T currentTime() {
        setCreatedAt(new Date());
        return self();
    }

    /**
     * Sets created date
     *
     * @param createdAt
     * @return
     */
    public T createdAt(Date createdAt) {
        setCreatedAt(createdAt);
        return self();
    }

    /**
     * @return the createdAt
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt
     *            the createdAt to set
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public FluentMap<String, Serializable> toMap() {
        // This adds createdAt to the superclass map under the field name, not the column name.
        return super.toMap().entry("createdAt", createdAt);
    }
}
