/*
 * Checks through Is.equals that the inspected value equals an expected value, with a flag deciding
 * whether two nulls count as equal; the base negation flag turns it into a not-equal check.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.Map;

/**
 * A validation to check if the value equals to the expected value.
 */
public class Equal extends BaseValidation<Equal>
{
  boolean whenBothNull = Is.EQUAL_WHEN_BOTH_NULL;
  Object expected;

  public Equal(String parameterName, Object expected)
  {
    super(parameterName);
    setExpected(expected);
  }

  public static Equal of(String parameterName, Object expected)
  {
    return new Equal(parameterName, expected);
  }

  public Equal whenBothNull(boolean whenBothNull)
  {
    setWhenBothNull(whenBothNull);
    return this;
  }
  public boolean isWhenBothNull(){ return whenBothNull; }
  public void setWhenBothNull(boolean whenBothNull){ this.whenBothNull = whenBothNull; }

  public Equal expected(Object expected)
  {
    setExpected(expected);
    return this;
  }
  public Object getExpected(){ return expected; }
  public void setExpected(Object expected){ this.expected = expected; }


  @Override
  public boolean valid()
  {
    // The expected value is passed before the inspected value; isValid negates the result when not
    // is set.
    return Is.equals(whenBothNull, expected, value);
  }




  @Override
  protected Tracer<?> buildInvalidTracer()
  {
    // With not set, the message reads "expected to not equals to expected value. But it is".
    return buildBaseTracer().snapshots("expected", expected, "whenBothNull", whenBothNull)
           .message("The property value was expected to"+ (not ? " not" : "") +" equals to expected value. But it " + (not ? "is" : "is not") );
  }
  
  @Override
  public Map<String, Object> toMap()
  {
    // Extends the base map with the expected value and the null flag, so toString shows them too.
    Map<String, Object> map = super.toMap();
    map.put("expected", expected);
    map.put("whenBothNull", whenBothNull);
    return map;
  }
}
