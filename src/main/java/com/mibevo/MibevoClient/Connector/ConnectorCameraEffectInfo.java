/*
 * Carries one camera effect's settings (its type, two paths, a background picture, a token and a
 * blur intensity) and treats two objects as equal when all six fields match.
 */
package com.mibevo.MibevoClient.Connector;

public class ConnectorCameraEffectInfo {
	/**
	 * Starts at the enum's first constant, so a new object never holds a null type.
	 */
	public MibevoConnector.ConnectorCameraEffectType effectType = MibevoConnector.ConnectorCameraEffectType.values()[0];       
	public String pathToEffect = new String();
	public String pathToResources = new String();
	public String virtualBackgroundPicture = new String();
	public String token = new String();
	public int blurIntensity;

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ConnectorCameraEffectInfo) {
			ConnectorCameraEffectInfo rhs = (ConnectorCameraEffectInfo)obj;
			// The enum and the int are compared with ==, the strings by content with equals.
			return (blurIntensity == rhs.blurIntensity) && 
			(effectType == rhs.effectType) &&
    		(pathToEffect.equals(rhs.pathToEffect)) &&
    		(pathToResources.equals(rhs.pathToResources)) &&
    		(token.equals(rhs.token)) &&
    		(virtualBackgroundPicture.equals(rhs.virtualBackgroundPicture));
		}
		else {
			return false;
		}
	}
}
