/*
 * Describes a pause step with a duration, run by delayTaskUnitExecutor with task DELAY, target
 * NONE and no task unit definition name. morph runs update, which adds the duration as the
 * delay.time argument when one is set.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class Delay extends PdfJob<Delay> {
    Long delayTime;

    /**
     * Private, so instances come from of. Name and command are not set here; getCommand is
     * overridden instead.
     */
    private Delay(Long delayTime) {
        setDelayTime(delayTime);
    }

    public static Delay of(Long delayTime) {
        return new Delay(delayTime);
    }

    public Long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(Long delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public String getTask() {
        return "DELAY";
    }

    @Override
    public String getTarget() {
        return "NONE";
    }

    @Override
    public String getTaskUnitDefName() {
        return null;
    }

    @Override
    public String getCommand() {
        return "delayTaskUnitExecutor";
    }

    @Override
    public TaskUnit morph() {
        update();

        return this.taskUnit;
    }

    @Override
    protected void update() {
        super.update();

        // The value is written only when Is.notEmpty accepts it, as a decimal string. For example,
        // Delay.of(1500L) yields delay.time=1500.
        if (Is.notEmpty(this.getDelayTime())) {
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("delay.time", this.getDelayTime().toString()));
        }
    }
}
