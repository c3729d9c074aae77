/*
 * Records one file held for a station task: its name, path and byte length, the task type, a used
 * flag, a page count, and lazy links to the owning StationUser and the StationTask. The
 * constructor fills in a random UUID string as the id and the creation time. A new instance can
 * therefore be persisted without setting either, though both setters can replace them.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.pdf.pg.user.StationUser;

import java.util.Date;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class StationResource {
    @Id
    private String id;
    private String resourceFileName;

    @Column(length = 1024)
    private String resourcePath;

    /**
     * Primitive, so an unset length is 0 rather than null, unlike numberOfPages and isUsed.
     */
    private long resourceLength;

    /**
     * Stored by constant name, so renaming a StationTaskTypes constant means it no longer matches
     * rows already saved under the old name.
     */
    @Enumerated(EnumType.STRING)
    private StationTaskTypes type;

    private Boolean isUsed;

    private Integer numberOfPages;

    /**
     * Loaded only on first access. Detaching this resource from the persistence context also
     * detaches the owner, and no other operation cascades.
     */
    @ManyToOne(cascade = CascadeType.DETACH, fetch = FetchType.LAZY)
    private StationUser owner;

    @ManyToOne(cascade = CascadeType.DETACH, fetch = FetchType.LAZY)
    private StationTask task;

    private Date createdAt;

    public StationResource() {
        this.id = UUID.randomUUID().toString();
        this.createdAt = new Date();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceFileName() {
        return resourceFileName;
    }

    public void setResourceFileName(String resourceFileName) {
        this.resourceFileName = resourceFileName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public long getResourceLength() {
        return resourceLength;
    }

    public void setResourceLength(long resourceLength) {
        this.resourceLength = resourceLength;
    }

    public StationUser getOwner() {
        return owner;
    }

    public void setOwner(StationUser owner) {
        this.owner = owner;
    }

    public StationTask getTask() {
        return task;
    }

    public void setTask(StationTask task) {
        this.task = task;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public StationTaskTypes getType() {
        return type;
    }

    public void setType(StationTaskTypes type) {
        this.type = type;
    }



    public Boolean getisUsed() {
        return isUsed;
    }

    public void setIsUsed(Boolean used) {
        isUsed = used;
    }

    public Integer getNumberOfPages() {
        return numberOfPages;
    }

    public void setNumberOfPages(Integer numberOfPages) {
        this.numberOfPages = numberOfPages;
    }


}
