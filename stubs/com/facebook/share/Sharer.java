package com.facebook.share;

/** Stand-in for the Facebook SDK 4.x Sharer: its Result carries the post id of a share. */
public interface Sharer {

	class Result {
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
