/*
 * Validates a value by asking a Considerable whether it is considered true, and the base negation
 * flag flips that expectation.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.LambdaException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Considerable;

public class Consideration extends BaseValidation<Consideration>
{

  Considerable considerable;

  public Consideration(String parameterName)
  {
    super(parameterName);
  }

  public static Consideration of(String parameterName, Considerable booleanizable)
  {
    return new Consideration(parameterName).considerable(booleanizable);
  }


  public Consideration considerable(Considerable considerable)
  {
    setConsiderable(considerable);
    return this;
  }

  public Considerable getConsiderable()
  {
    return considerable;
  }

  public void setConsiderable(Considerable considerable)
  {
    this.considerable = considerable;
  }

  @Override
  public boolean valid()
  {
    boolean result = false;
    try
    {
      // Any Throwable from consideredAs is wrapped in a LambdaException with the inspected value
      // and the original as its cause, including a NullPointerException when no Considerable was
      // set.
      return considerable.consideredAs(value);
    }
    catch (Throwable e)
    {
      throw buildBaseTracer().message("Could not validate value because nested booleanizer threw exception.")
                             .cause(e)
                             .error(new LambdaException());
    }
  }

  @Override
  protected Tracer<?> buildInvalidTracer()
  {
    // With not set, the message says the value was expected to be considered as false but it is.
    return
        buildBaseTracer().snapshot("considerable", considerable)
                         .message("The property value was expected to be considered as" + (not ? " false" : " true") + ". But it "
                                  + (not ? "is" : "is not"));
  }

}
