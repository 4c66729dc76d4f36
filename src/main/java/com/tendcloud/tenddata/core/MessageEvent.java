/*
 * Builds message events with ID "G17" from a message's sign, its action code and optionally a URL
 * and a duration; the shorter constructors pass a null URL and a zero duration.
 */
package com.tendcloud.tenddata.core;

public final class MessageEvent extends Event
{
  private String url;
  private MessageAction action;
  private String msgSign;
  private int duration;

  public MessageEvent(String msgSign, MessageAction action)
  {
    this(msgSign, null, action);
  }

  public MessageEvent(String msgSign, String url, MessageAction action) {
    this(msgSign, url, action, 0);
  }

  public MessageEvent(String msgSign, String url, MessageAction action, int duration) {
    super("G17");
    this.msgSign = msgSign;
    this.action = action;
    this.url = url;
    this.duration = duration;
  }

  @Override
  protected final void fillParams()
  {
    // A null url leaves that key out; for example, new MessageEvent("s", CLICK) yields only
    // msgSign "s" and action 1.
    if (this.url == null) {
      put("msgSign", this.msgSign).put("action", this.action.getCode());
    } else
      put("msgSign", this.msgSign).put("action", this.action.getCode()).put("url", this.url);
    // Zero or negative durations, including the default of zero, are omitted.
    if (this.duration > 0)
      put("duration", this.duration);
  }

  public static enum MessageAction
  {
    ARRIVED(0), CLICK(1), SHOW(2), UNSHOWN(3), CANCEL(4), INAPP_SHOW(11), INAPP_DURATION(12), INAPP_UNSHOW(13);

    private final int code;

    private MessageAction(int code)
    {
      this.code = code;
    }

    public final int getCode()
    {
      return this.code;
    }
  }
}
