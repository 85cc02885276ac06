/*
 * Describes a camera effect: its type, blur intensity, paths to the effect and its resources, a
 * token and a background picture. Two instances are equal when all six fields match.
 */
package com.mibevo.MibevoClient.Endpoint;

public class EndpointCameraEffectInfo {
    public int blurIntensity;
    /**
     * Defaults to the first constant of MibevoEndpoint.EndpointCameraEffectType.
     */
    public MibevoEndpoint.EndpointCameraEffectType effectType = MibevoEndpoint.EndpointCameraEffectType.values()[0];
    public String pathToEffect = new String();
    public String pathToResources = new String();
    public String token = new String();
    public String virtualBackgroundPicture = new String();


    /**
     * Compares int and enum fields with == and the four strings with equals; if one of this
     * object's strings is null, the comparison throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EndpointCameraEffectInfo) {
            EndpointCameraEffectInfo object = (EndpointCameraEffectInfo) obj;
            return blurIntensity == object.blurIntensity && effectType == object.effectType && pathToEffect.equals(object.pathToEffect) && pathToResources.equals(object.pathToResources) && token.equals(object.token) && virtualBackgroundPicture.equals(object.virtualBackgroundPicture);
        }
        return false;
    }
}
