/*
 * Holds an OAuth access token with the account's screen name and numeric user id, taken either
 * from the parameters of a token response string or from the token's prefix before its first
 * hyphen; equality and hashing extend the parent token's with both fields.
 */
package twitter4j;

import java.io.Serializable;
import java.util.Objects;

public class AccessToken extends OAuthToken implements Serializable {

	private static final long serialVersionUID = 2470022129505774772L;
	private String screenName;
	private long userId = -1;

	/* package */ AccessToken(String token) {
		super(token);
		screenName = getParameter("screen_name");
		// A null user_id leaves userId at -1, but a non-numeric value makes parseLong throw here.
		final String str = getParameter("user_id");
		if (null != str) {
			userId = Long.parseLong(str);
		}
	}

	/* package */ AccessToken(String token, String tokenSecret) {
		super(token, tokenSecret);
		// The part of the token before the hyphen is the user id
		final int hyphenIndex = token.indexOf("-");
		if (hyphenIndex != -1) {
			final String userIdStr = token.substring(0, hyphenIndex);
			try {
				userId = Long.parseLong(userIdStr);
			} catch (NumberFormatException ignore) {
				// keep default
			}
		}
	}

	/* package */ AccessToken(HttpResponse res) {
		this(res.asString());
	}

	public String getScreenName() {
		return screenName;
	}

	/**
	 * returns the user id, or -1 if it is unknown.
	 *
	 * @return user id
	 */
	public long getUserId() {
		return userId;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		final AccessToken that = (AccessToken) o;

		if (userId != that.userId) {
			return false;
		}
		return Objects.equals(screenName, that.screenName);
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (screenName != null ? screenName.hashCode() : 0);
		// Folds the 64-bit id into an int by XORing its high and low halves.
		result = 31 * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "AccessToken{" +
				"screenName='" + screenName + '\'' +
				", userId=" + userId +
				'}';
	}
}
