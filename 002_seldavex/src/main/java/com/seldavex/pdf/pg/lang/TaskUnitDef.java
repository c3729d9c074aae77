/*
 * Stores a named, reusable task definition with a command, description, default arguments and an
 * optional enforced-task link, and turns it into runnable units via toUnit. Before insert a
 * missing id becomes a random UUID, and before insert and update the enforced link is pointed back
 * at this definition. toDataIntoJsonString renders the scalar fields as a JSON object with
 * hand-escaped strings.
 */
package com.seldavex.pdf.pg.lang;

import com.seldavex.common.util.Is;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedList;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = @UniqueConstraint(name="uk_t_unit_def__name", columnNames = "name"))
public class TaskUnitDef implements PdfTaskDef {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id", length = 36)
    private String id;
    @Column(nullable = false, unique = true)
    private String name;
    @Column(nullable = true)
    private String command;
    private String description;
    /**
     * mappedBy makes TaskUnitDefDefaultArg.taskUnitDef the owning side, so that field on each
     * argument decides the stored foreign key; orphanRemoval deletes arguments dropped from this
     * collection.
     */
    @OneToMany(mappedBy = "taskUnitDef", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    private Collection<TaskUnitDefDefaultArg> args;
    /**
     * The EnforcedTask side owns this relation through its unitDef field, which is why fixEnforced
     * sets that field before saving.
     */
    @OneToOne(mappedBy = "unitDef", cascade = CascadeType.ALL, orphanRemoval = true)
    private EnforcedTask enforced;
    
    /**
     * Assigns a random UUID only when Is.empty reports the id as empty, so ids set by callers are
     * kept.
     */
    @PrePersist
    public void prePersist(){
        if (Is.empty(id)) {
            id = UUID.randomUUID().toString();
        }
        
        fixEnforced();
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String command) {
        this.description = command;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
    
    public Collection<TaskUnitDefDefaultArg> getArgs() {
        return args;
    }
    
    public void setArgs(Collection<TaskUnitDefDefaultArg> args) {
        this.args = args;
    }

    public EnforcedTask getEnforced() {
        return enforced;
    }

    public void setEnforced(EnforcedTask enforced) {
        this.enforced = enforced;
    }

    /**
     * A null field passes through escapeJson as null, and string concatenation then writes the
     * text null between the quotes, for example "description" : "null".
     */
    public String toDataIntoJsonString(){
        return "{"
                + "\"id\" : " + "\"" + escapeJson(this.id) + "\", "
                + "\"name\" : \"" + escapeJson(this.name) + "\", "
                + "\"description\" : \"" + escapeJson(this.description) + "\", "
                + "\"command\" : \"" + escapeJson(this.command) + "\""
            + "}";
    }

    private static String escapeJson(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * An empty call returns at once without creating a list; otherwise a LinkedList is created if
     * needed and every argument is appended, keeping duplicates.
     */
    public TaskUnitDef addArgs(TaskUnitDefDefaultArg...args){
        if (Array.getLength(args) == 0){
            return this;
        }
        if (getArgs() == null){
            setArgs(new LinkedList<>());
        }
        Collection<TaskUnitDefDefaultArg> myArgs = getArgs();
        for (TaskUnitDefDefaultArg arg: args){
            myArgs.add(arg);
        }
        return this;
    }

    /**
     * Registered for updates here and called from prePersist for inserts, so the back-reference is
     * set on both paths.
     */
    @PreUpdate
    public void fixEnforced() {
        if (null != enforced && this != enforced.getUnitDef()){
            enforced.setUnitDef(this);
        }
    }

    /**
     * The definition name becomes both the unit name and its taskUnitDefName. Each default
     * argument is turned into a new TaskUnitArg with its own id, and they go into the unit's
     * key-ordered set, so defaults that compare equal by key collapse to the first one added.
     */
    public TaskUnit toUnit() {
        TaskUnit unit = TaskUnit.of(this.getName());
        unit.setCommand(this.getCommand());
        unit.setTaskUnitDefName(this.getName());
        Collection<TaskUnitDefDefaultArg> args = this.getArgs();
        if (null == args) {
            return unit;
        }
        Collection<TaskUnitArg> unitArgs = unit.safeTaskArgs();
        for (TaskUnitDefDefaultArg taskUnitDefDefaultArg : args) {
            unitArgs.add(taskUnitDefDefaultArg.toArg());
        }
        return unit;
    }
    @Override
    public String toString() {
        return new StringBuilder("name : ").append(this.getName())
                .append(", command : ").append(this.getCommand())
                .append(", description : ").append(this.getDescription())
                .append(", Args : ").append(this.getArgs()).toString();
    }
    
}
