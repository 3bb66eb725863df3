// Stand-in for the Facebook SDK (an AAR not on Maven Central), a plain sign-in: what a game request
// asks.
package com.facebook.share.model;

public final class GameRequestContent {

    public enum ActionType {
        SEND, ASKFOR, TURN
    }

    private final Builder builder;

    private GameRequestContent(Builder builder) {
        this.builder = builder;
    }

    public String getMessage() {
        return builder.message;
    }

    @Override
    public String toString() {
        return "'" + builder.title + "' to [" + builder.to + "] " + builder.actionType + " " + builder.objectId;
    }

    public static final class Builder {
        private String title;
        private String message;
        private String to;
        private ActionType actionType;
        private String objectId;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
