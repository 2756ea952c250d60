/*
 * Holds one delivery map entry: the displayed address name, its voice-formatted name, optional
 * alternate voice-formatted names, the map name and a rotation style string. Both constructors set
 * the same four fields; only the second sets the alternates array, so entries built with the first
 * leave it null.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

class DeliveryMap {

    String mAddressName;
    String[] mVoiceFormattedAlternateAddressNames;
    String mVoiceFormattedAddressName;
    String mMapName;
    String mRotationStyle;

    DeliveryMap(String addressName, String voiceFormattedAddressName, String mapName, String rotationStyle){
        this.mAddressName = addressName;
        this.mVoiceFormattedAddressName = voiceFormattedAddressName;
        this.mMapName = mapName;
        this.mRotationStyle = rotationStyle;
    }

    DeliveryMap(String addressName, String voiceFormattedAddressName, String[] voiceFormattedAlternateAddressNames, String mapName, String rotationStyle){
        this.mAddressName = addressName;
        this.mVoiceFormattedAlternateAddressNames = voiceFormattedAlternateAddressNames;
        this.mVoiceFormattedAddressName = voiceFormattedAddressName;
        this.mMapName = mapName;
        this.mRotationStyle = rotationStyle;
    }
}
