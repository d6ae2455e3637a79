package com.facebook.share.model;

import java.util.List;

/**
 * Stand-in for the Facebook SDK 4.x GameRequestContent with its builder, ActionType and Filters: a
 * game request to send.
 */
public final class GameRequestContent {

	public enum ActionType {
		SEND, ASKFOR, TURN
	}

	public enum Filters {
		APP_USERS, APP_NON_USERS
	}

	/**
	 * Unlike the SDK, which copies the builder's values, this keeps the builder, so setters called
	 * after build() change this content.
	 */
	private final Builder b;

	private GameRequestContent(Builder builder) {
		b = builder;
	}

	public String getMessage() {
		return b.message;
	}

	public String getTo() {
		return b.to;
	}

	public String getObjectId() {
		return b.objectId;
	}

	public String getData() {
		return b.data;
	}

	public List<String> getSuggestions() {
		return b.suggestions;
	}

	public ActionType getActionType() {
		return b.actionType;
	}

	public Filters getFilters() {
		return b.filters;
	}

	public static final class Builder {
		private String message;
		private String to;
		private String objectId;
		/**
		 * No getTitle() reads this, unlike the SDK.
		 */
		private String title;
		private String data;
		private List<String> suggestions;
		private ActionType actionType;
		private Filters filters;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public Builder setObjectId(String objectId) {
			this.objectId = objectId;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setSuggestions(List<String> suggestions) {
			this.suggestions = suggestions;
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder setFilters(Filters filters) {
			this.filters = filters;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
