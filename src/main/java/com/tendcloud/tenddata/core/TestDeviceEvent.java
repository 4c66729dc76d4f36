/*
 * Event "G18" whose only parameter, isTest, is always 1.
 */
package com.tendcloud.tenddata.core;

public final class TestDeviceEvent extends Event
{
  private int testFlag = 1;

  public TestDeviceEvent()
  {
    super("G18");
  }

  @Override
  protected final void fillParams()
  {
    put("isTest", this.testFlag);
  }
}
