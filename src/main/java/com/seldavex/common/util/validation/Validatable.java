package com.seldavex.common.util.validation;

/**
 * isValid only reports a result, while validate is the path that raises the error for an invalid
 * case.
 */
public interface Validatable {

    /**
     * NOTE: 되도록 사용하지 말고 validate 전략을 사용합니다. 명시적으로 Invalid인 Case만 걸러낸다. 판단에 따라 invalid가 아닌 케이스도 해당 메소드의 Result를 받아들이는 케이스가 있습니다.
     * 
     * @return when the given case is not invalid not case by case. When the status is undetermined, so past the case, it is not case of invalid, then return true
     */
    boolean isValid();

    /**
     * Validates this.
     */
    void validate();
}
