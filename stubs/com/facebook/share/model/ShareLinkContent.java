package com.facebook.share.model;

import android.net.Uri;

import java.util.List;

/** Stand-in for the Facebook SDK 4.x ShareLinkContent and its builder: a link to share. */
public final class ShareLinkContent {

	/**
	 * Unlike the SDK, which copies the builder's values, this keeps the builder, so setters called
	 * after build() change this content.
	 */
	private final Builder b;

	private ShareLinkContent(Builder builder) {
		b = builder;
	}

	public Uri getContentUrl() {
		return b.contentUrl;
	}

	public String getContentTitle() {
		return b.contentTitle;
	}

	public String getContentDescription() {
		return b.contentDescription;
	}

	public Uri getImageUrl() {
		return b.imageUrl;
	}

	public List<String> getPeopleIds() {
		return b.peopleIds;
	}

	public String getPlaceId() {
		return b.placeId;
	}

	public String getRef() {
		return b.ref;
	}

	public static final class Builder {
		private Uri contentUrl;
		private String contentTitle;
		private String contentDescription;
		private Uri imageUrl;
		private List<String> peopleIds;
		private String placeId;
		private String ref;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			this.peopleIds = peopleIds;
			return this;
		}

		public Builder setPlaceId(String placeId) {
			this.placeId = placeId;
			return this;
		}

		public Builder setRef(String ref) {
			this.ref = ref;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
