/*
 * Extends ExceptionCode with a CodeNumber that getCode appends as "-number" and
 * generateDescriptionText appends as " - description". The CodeNumber constructor, used by both
 * create methods, hands the new code to a static map keyed by its number, which numberedCodeOf
 * reads. of() instead uses the no-arg constructor and rebuilds the number from a code string
 * through inject.
 */
package com.seldavex.common.err;

import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.util.Is;

import java.util.concurrent.Callable;

public class NumberedExceptionCode<CONTAINER extends Tracer> extends ExceptionCode<NumberedExceptionCode, CONTAINER> {
    CodeNumber codeNumber;
    /**
     * Shared by every instance and keyed by the number string; codes built by of() are not put
     * into it by this class.
     */
    protected static AtomicHashMap<String, NumberedExceptionCode> numberedCodes = new AtomicHashMap<>();

    protected void init() {
        // The Callable supplies this instance as the value for its own number; init runs inside
        // the constructor, so codeNumber must already be assigned or getNumber fails.
        numberedCodes.getWith(codeNumber.getNumber(), new Callable<NumberedExceptionCode>() {
            @Override
            public NumberedExceptionCode call() throws Exception {
                return NumberedExceptionCode.this;
            }
        });
    }

    protected NumberedExceptionCode(CodeNumber codeNumber) {
        this.codeNumber = codeNumber;
        init();
    }

    protected NumberedExceptionCode() {
    }

    public static NumberedExceptionCode create(String number, String description) {
        return create(new CodeNumber(number, description));
    }

    public static NumberedExceptionCode create(CodeNumber codeNumber) {
        return new NumberedExceptionCode(codeNumber);
    }

    public static NumberedExceptionCode of(String code) {
        return new NumberedExceptionCode().inject(code);
    }

    public CodeNumber getCodeNumber() {
        return codeNumber;
    }

    public void setCodeNumber(CodeNumber codeNumber) {
        this.codeNumber = codeNumber;
    }

    public NumberedExceptionCode codeNumber(CodeNumber codeNumber) {
        setCodeNumber(codeNumber);
        return this;
    }

    /**
     * Splits at the first dash: "ABC-100" gives numberIndex 4 and number "100", which
     * CodeNumber.find resolves; with no dash indexOf gives -1, numberIndex is 0 and number stays
     * null.
     */
    public NumberedExceptionCode inject(String chainedCode) {
        super.inject(chainedCode);
        String number = null;
        int numberIndex = chainedCode.indexOf("-") + 1;
        if (numberIndex > 0) {
            number = chainedCode.substring(numberIndex, chainedCode.length());
        }
        if (Is.notEmpty(number)) {
            setCodeNumber(CodeNumber.find(number));
        }
        return this;
    }

    public NumberedExceptionCode numberedCodeOf(String number) {
        return numberedCodes.get(number);
    }

    @Override
    protected String generateDescriptionText() {
        String desc = super.generateDescriptionText();
        if (Is.notEmpty(codeNumber)) {
            desc += " - " + codeNumber.getDescription();
        }
        return desc;
    }

    /**
     * Produces the form inject parses back, e.g. "ABC" with number 100 becomes "ABC-100".
     */
    @Override
    public String getCode() {
        String code = super.getCode();
        if (Is.notEmpty(codeNumber)) {
            code += "-" + codeNumber.getNumber();
        }
        return code;
    }
}
