/*
 * Plain bean for one account's sign-in data under a given ApiType: ids, display name, avatar,
 * tokens and expiry. Every field except the type is a String. It holds no logic, so what each
 * field means is set by the code that fills and reads it.
 */
package com.renviro.two.weibo;

/**
 * 一个ApiType保存的登录信息，由ApiHelper读写
 */
public class ApiStore {

	private ApiType apiType;
	private String apiId;
	private String nickname;
	private String avatar;
	private String accessToken;
	private String refreshToken;
	/**
	 * expiresIn and expiresTime are separate fields; nothing here derives one from the other.
	 */
	private String expiresIn;
	private String expiresTime;

	public ApiType getApiType() {
		return apiType;
	}

	public void setApiType(ApiType apiType) {
		this.apiType = apiType;
	}

	public String getApiId() {
		return apiId;
	}

	public void setApiId(String apiId) {
		this.apiId = apiId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(String expiresTime) {
		this.expiresTime = expiresTime;
	}
}
