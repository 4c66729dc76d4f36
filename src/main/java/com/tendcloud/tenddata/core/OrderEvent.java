/*
 * Serializes an order with its session, user, price and payment fields and a status code, using a
 * null event ID.
 */
package com.tendcloud.tenddata.core;

public final class OrderEvent extends Event
{
  private String gameSessionId;
  private String userId;
  private int level;
  private String gameServer;
  private String mission;
  private String orderId;
  private String iapId;
  private double currencyAmount;
  private double virtualCurrencyAmount;
  private String currencyType;
  private String paymentType;
  private OrderStatus status;

  @Override
  protected final void fillParams()
  {
    // status must be set through setStatus before toJson, since getCode is called on it here;
    // REQUEST sends 1 and SUCCESS sends 2.
    put("gameSessionID", this.gameSessionId).put("userID", this.userId).put("level", this.level).put("gameServer", this.gameServer).put("mission", this.mission).put("orderId", this.orderId).put("iapId", this.iapId).put("currencyAmount", this.currencyAmount).put("virtualCurrencyAmount", this.virtualCurrencyAmount).put("currencyType", this.currencyType).put("paymentType", this.paymentType).put("status", this.status.getCode());
  }

  public final void setStatus(OrderStatus status)
  {
    this.status = status;
  }

  protected OrderEvent()
  {
    // With a null ID, org.json's put removes the eventID mapping rather than storing it, so the
    // serialized event has no eventID key.
    super(null);
  }

  public static enum OrderStatus
  {
    REQUEST(1), SUCCESS(2);

    private final int code;

    private OrderStatus(int code)
    {
      this.code = code;
    }

    public final int getCode()
    {
      return this.code;
    }
  }
}
