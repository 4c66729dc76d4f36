/*
 * Records a mission's start, completion or failure as event "G6". It copies the user ID, level and
 * game server from the GameSession at construction, so later session changes don't alter this
 * event.
 */
package com.tendcloud.tenddata.core;

import com.tendcloud.tenddata.GameSession;

public final class MissionEvent extends Event
{
  private String gameSessionId;
  private String userId;
  private int level;
  private String gameServer;
  private String mission;
  private String cause;
  private long timeConsuming;
  private MissionStatus status;

  public MissionEvent(String gameSessionId, GameSession session, String mission, String cause, long timeConsuming, MissionStatus status)
  {
    super("G6");
    this.gameSessionId = gameSessionId;
    this.userId = session.getUserId();
    this.level = session.getLevel();
    this.gameServer = session.getGameServer();
    this.mission = mission;
    this.cause = cause;
    this.status = status;
    this.timeConsuming = timeConsuming;
  }

  @Override
  protected final void fillParams() {
    // timeConsuming is divided by 1000 with truncation, so 2500 is sent as 2; status goes out as
    // its numeric code, for example FAILED as 3.
    put("gameSessionID", this.gameSessionId).put("userID", this.userId).put("level", this.level).put("gameServer", this.gameServer).put("mission", this.mission).put("cause", this.cause).put("status", this.status.code).put("timeConsuming", this.timeConsuming / 1000L);
  }

  public static enum MissionStatus
  {
    START(1), COMPLETED(2), FAILED(3);

    private final int code;

    private MissionStatus(int code) {
      this.code = code;
    }
  }
}
