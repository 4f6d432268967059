/*
 * Carries the fields of one login and renders them as a JSON object string through toString, using
 * org.json. The no-argument constructor sets every field except cuid to an empty string. The other
 * constructors take the login fields from their arguments and always set deviceId to an empty
 * string. Only idfa, pi and deviceId have setters, so the other fields are fixed once the object
 * is constructed.
 */
package com.bellanex.sdk.verify;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult {
	private static final String TAG = "LoginResult";
	
	private String cuid;
	private String cuname;
	private String channelid;
	private String token;
	private String email;
	private String adult;
	private String pi;
	private String deviceId;

	public LoginResult() {
		cuname = "";
		channelid = "";
		token = "";
		email = "";
		adult = "";
		pi = "";
		deviceId = "";
		idfa = "";
	}

	/**
	 * Here email and pi both default to an empty string.
	 */
	public LoginResult(String cuid, String cuname, String channelid, String token, String adult, String idfa) {
		deviceId = "";
		this.cuid = cuid;
		this.cuname = cuname;
		this.channelid = channelid;
		this.token = token;
		this.email = "";
		this.adult = adult;
		this.pi = "";
		this.idfa = idfa;
	}

	public LoginResult(String cuid, String cuname, String channelid, String token, String adult, String idfa, String pi) {
		deviceId = "";
		this.cuid = cuid;
		this.cuname = cuname;
		this.channelid = channelid;
		this.token = token;
		this.email = "";
		this.adult = adult;
		this.pi = pi;
		this.idfa = idfa;
	}

	public LoginResult(String cuid, String cuname, String channelid, String token, String adult, String idfa, String email, String pi) {
		deviceId = "";
		this.cuid = cuid;
		this.cuname = cuname;
		this.channelid = channelid;
		this.token = token;
		this.email = email;
		this.adult = adult;
		this.pi = pi;
		this.idfa = idfa;
	}

	private String idfa;
	
	public String getIdfa() {
		return idfa;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}
	
	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Fields that are null, apart from email, are left out of the JSON, because org.json put with
	 * a null value removes the key.
	 */
	public String toString() {
		String JSONString = "";
		JSONObject jsonInstance = new JSONObject();
		try {
			jsonInstance.put("cuid", cuid);
			jsonInstance.put("cuname", cuname);
			jsonInstance.put("channelid", channelid);
			jsonInstance.put("token", token);
			// The later idfa put overwrites this value, and if idfa is null that put removes the
			// key altogether.
			jsonInstance.put("idfa", "");
			// A null email becomes "", so the email key is always present.
			if (null == email || "".equals(email)) {
				jsonInstance.put("email", "");
			} else {
				jsonInstance.put("email", this.email);
			}
			jsonInstance.put("adult", adult);
			jsonInstance.put("pi", pi);
			jsonInstance.put("deviceId", deviceId);
			jsonInstance.put("idfa", idfa);
			JSONString = jsonInstance.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JSONString;
	}

}
