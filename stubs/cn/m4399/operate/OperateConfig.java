/* Stand-in for the 4399 operate SDK's configuration: it keeps the game key. */
package cn.m4399.operate;

import android.content.Context;

public class OperateConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    private final String gameKey;

    private OperateConfig(Builder builder) {
        gameKey = builder.gameKey;
    }

    public String getGameKey() {
        return gameKey;
    }

    public static class Builder {
        private String gameKey = "";

        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder compatNotch(boolean compatNotch) {
            return this;
        }

        public OperateConfig build() {
            return new OperateConfig(this);
        }
    }
}
