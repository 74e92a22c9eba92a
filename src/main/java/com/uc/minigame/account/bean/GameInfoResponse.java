/*
 * Models a mini game's details response. It is its own payload type, so getData returns another
 * GameInfoResponse whose nested objects carry the game category and the maker's name. Either
 * nested object may be null.
 */
package com.uc.minigame.account.bean;

/** The server's details of a mini game: its category and its maker. */
public class GameInfoResponse extends BaseMiniGameResponse<GameInfoResponse> {
    public static class GameBaseInfo {
        private String category;

        public String getCategory() {
            return category;
        }
    }

    public static class CpBaseInfo {
        private String name;

        public String getName() {
            return name;
        }
    }

    private GameBaseInfo gameBaseInfo;
    private CpBaseInfo cpBaseInfo;

    public GameBaseInfo getGameBaseInfo() {
        return gameBaseInfo;
    }

    public CpBaseInfo getCpBaseInfo() {
        return cpBaseInfo;
    }
}
