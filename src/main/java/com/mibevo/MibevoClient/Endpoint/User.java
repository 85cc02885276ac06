/*
 * Wraps one native user session object, reached through the handle in objPtr, and exposes its
 * login, room, call, contact, search and proxy operations to Java. Each public operation passes
 * objPtr to a matching native method and returns that method's boolean or value unchanged.
 * Operations that produce a later result first store the caller's listener in a field of the
 * matching interface type. The public on* methods then forward each result to whichever listener
 * that field holds at that moment. Several request methods share one field, so the most recent
 * request of a kind decides where every pending result of that kind goes.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.EventSchedule;

import java.util.ArrayList;

public class User {

	/**
	 * Result passed to ICreateRoomFromId.onRoomCreated, whichever of the seven room-producing
	 * request methods stored that listener.
	 */
	public enum UserRoomCreateResult {
		MIBEVO_USERROOMCREATERESULT_OK,
		MIBEVO_USERROOMCREATERESULT_NoResponse,
		MIBEVO_USERROOMCREATERESULT_NotFound,
		MIBEVO_USERROOMCREATERESULT_Unauthorized,
		MIBEVO_USERROOMCREATERESULT_MiscLocalError,
		MIBEVO_USERROOMCREATERESULT_MiscRemoteError,
		MIBEVO_USERROOMCREATERESULT_DuplicateName,
		MIBEVO_USERROOMCREATERESULT_LimitReached,
		MIBEVO_USERROOMCREATERESULT_NotSupported,
	}
	/**
	 * The lone semicolon after this and the other nested types is an empty member declaration and
	 * has no effect.
	 */
	;

	/**
	 * Second argument of IGetContact.onGetContactResult, which follows a getContact request.
	 */
	public enum UserGetContactResult {
		MIBEVO_USERGETCONTACTRESULT_OK,
		MIBEVO_USERGETCONTACTRESULT_NoResponse,
		MIBEVO_USERGETCONTACTRESULT_Unauthorized,
		MIBEVO_USERGETCONTACTRESULT_MiscLocalError,
		MIBEVO_USERGETCONTACTRESULT_MiscRemoteError,
	}
	;

	/**
	 * Shared status for room searches, user searches, favorite rooms and recent rooms, so the same
	 * constant can arrive through four different listener interfaces.
	 */
	public enum UserSearchResult {
		MIBEVO_USERSEARCHRESULT_OK,
		MIBEVO_USERSEARCHRESULT_NoRecords,
		MIBEVO_USERSEARCHRESULT_NoResponse,
		MIBEVO_USERSEARCHRESULT_MiscLocalError,
		MIBEVO_USERSEARCHRESULT_MiscRemoteError,
	}
	;

	/**
	 * Last argument of onGetRecordingServiceProfiles, delivered after the two profile and prefix
	 * lists.
	 */
	public enum UserRecordingServiceResult {
		MIBEVO_USERRECORDINGSERVICERESULT_Success, ///<The request succeeded
		MIBEVO_USERRECORDINGSERVICERESULT_InvalidArgument, ///<Invalid arguments were passed in the request
		MIBEVO_USERRECORDINGSERVICERESULT_GeneralFailure, ///<The request failed
		MIBEVO_USERRECORDINGSERVICERESULT_SeatLicenseExpired, ///<Product seat license has expired
		MIBEVO_USERRECORDINGSERVICERESULT_NotLicensed, ///<Product seat license does not exist
		MIBEVO_USERRECORDINGSERVICERESULT_ResourceNotAvailable, ///<Resource is not available
		MIBEVO_USERRECORDINGSERVICERESULT_ControlMeetingFailure, ///<The user was not allowed to control recording for this conference
	}
	;

	/**
	 * Element type of the fieldsSet list in advancedSearchUsers; the values to match travel
	 * separately in fieldValues.
	 */
	public enum UserSearchField {
		MIBEVO_USERSEARCHFIELD_UID,
		MIBEVO_USERSEARCHFIELD_EMAIL,
		MIBEVO_USERSEARCHFIELD_NAME,
		MIBEVO_USERSEARCHFIELD_TELNO,
	}
	;

	/**
	 * Tells ILogin.onTokenReceived which kind of token the accompanying string holds.
	 */
	public enum UserTokenType {
		MIBEVO_USERTOKENTYPE_RefreshToken,
		MIBEVO_USERTOKENTYPE_AccessToken,
	}
	;

	/**
	 * Reason handed to ILogin.onLoggedOut, so it reaches whichever login listener was stored last.
	 */
	public enum UserLogoutReason {
		MIBEVO_USERLOGOUTREASON_LoggedOut,
		MIBEVO_USERLOGOUTREASON_ConnectionLost,
		MIBEVO_USERLOGOUTREASON_ConnectionTimeout,
		MIBEVO_USERLOGOUTREASON_NoResponse,
		MIBEVO_USERLOGOUTREASON_Terminated,
		MIBEVO_USERLOGOUTREASON_MiscError,
		MIBEVO_USERLOGOUTREASON_LoggedInElsewhere,
		MIBEVO_USERLOGOUTREASON_NetworkInterfaceChanged,
		MIBEVO_USERLOGOUTREASON_OutOfLicenses,
		MIBEVO_USERLOGOUTREASON_EpClientBadConnection,
		MIBEVO_USERLOGOUTREASON_EpClientBadVersion,
		MIBEVO_USERLOGOUTREASON_EpClientBadSessionId,
		MIBEVO_USERLOGOUTREASON_EpClientBadComms,
		MIBEVO_USERLOGOUTREASON_EpClientRebootRequested,
		MIBEVO_USERLOGOUTREASON_EpClientShutdownRequested,
		MIBEVO_USERLOGOUTREASON_EpClientRestartRequested,
		MIBEVO_USERLOGOUTREASON_EpClientInternalError,
		MIBEVO_USERLOGOUTREASON_EndpointNotBound,
		MIBEVO_USERLOGOUTREASON_InvalidAuth,
		MIBEVO_USERLOGOUTREASON_EpClientStartFailure,
	}
	;

	/**
	 * First argument of IGetAuthTypes.onAuthTypes and reported together with the list of
	 * UserAuthenticationInfo entries.
	 */
	public enum UserGetAuthTypesResult {
		MIBEVO_USERGETAUTHTYPESRESULT_OK,
		MIBEVO_USERGETAUTHTYPESRESULT_ConnectionFailed,
		MIBEVO_USERGETAUTHTYPESRESULT_ConnectionLost,
		MIBEVO_USERGETAUTHTYPESRESULT_ConnectionTimeout,
		MIBEVO_USERGETAUTHTYPESRESULT_NoResponse,
		MIBEVO_USERGETAUTHTYPESRESULT_WebProxyAuthenticationFailed,
		MIBEVO_USERGETAUTHTYPESRESULT_TlsFailed,
		MIBEVO_USERGETAUTHTYPESRESULT_ServiceUnavailable,
		MIBEVO_USERGETAUTHTYPESRESULT_MiscLocalError,
		MIBEVO_USERGETAUTHTYPESRESULT_MiscRemoteError,
		MIBEVO_USERGETAUTHTYPESRESULT_UnSupportedTenantVersion,
		MIBEVO_USERGETAUTHTYPESRESULT_NoValidNetworkInterface,
	}
	;

	public enum UserState {
		MIBEVO_USERSTATE_Idle,
		MIBEVO_USERSTATE_LoggingIn,
		MIBEVO_USERSTATE_LoggedIn,
		MIBEVO_USERSTATE_Reconnecting,
		MIBEVO_USERSTATE_RequestingAuthenticationTypes,
	}
	;

	/**
	 * Kind carried by each UserAuthenticationInfo, so the list given to onAuthTypes names
	 * authentication kinds from this set.
	 */
	public enum UserAuthType {
		MIBEVO_USERAUTHTYPE_Guest,
		MIBEVO_USERAUTHTYPE_Password,
		MIBEVO_USERAUTHTYPE_AccessToken,
		MIBEVO_USERAUTHTYPE_RefreshToken,
		MIBEVO_USERAUTHTYPE_ProvisionToken,
		MIBEVO_USERAUTHTYPE_Facebook,
		MIBEVO_USERAUTHTYPE_Saml,
		MIBEVO_USERAUTHTYPE_Cac,
	}
	;

	/**
	 * Reason passed to ILogin.onConnectionStatusChanged; it includes an OK constant next to the
	 * failure reasons, so a status change is not always an error.
	 */
	public enum UserConnectionStatusChangedReason {
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK,
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_LostContactWithServer,
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoCommunicationWithServer,
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoValidNetworkInterfaces,
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NetworkInterfaceChanged,
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_MiscNetworkError,
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_ConnectionError,
	}
	;

	/**
	 * Element type of the fieldsSet list in advancedSearchRooms.
	 */
	public enum RoomSearchField {
		MIBEVO_ROOMSEARCHFIELD_Owner, ///<Search the resources owned by a specific user
		MIBEVO_ROOMSEARCHFIELD_Admin, ///<Search the resources administered by a specific user
		MIBEVO_ROOMSEARCHFIELD_Moderator, ///<Search the resources moderated by a specific user
		MIBEVO_ROOMSEARCHFIELD_Member, ///<Search the resources that a user is member of
		MIBEVO_ROOMSEARCHFIELD_User, ///<Search the resources that a user is a registered participant of
		MIBEVO_ROOMSEARCHFIELD_Name, ///<Search for a resource by matching its name
		MIBEVO_ROOMSEARCHFIELD_Subject, ///<Search for a resource by matching its subject text
		MIBEVO_ROOMSEARCHFIELD_Type, ///<Search for a resource by its type
		MIBEVO_ROOMSEARCHFIELD_Public, ///<Search for a resource by hosted/public visibility type
		MIBEVO_ROOMSEARCHFIELD_NonMembers, ///<Search for users not belonging to a specific resource membership
	}
	;

	/**
	 * Result given to ILogin.onLoginComplete, shared by every login variant because they all store
	 * their listener in the same Login field.
	 */
	public enum UserLoginResult {
		MIBEVO_USERLOGINRESULT_OK,
		MIBEVO_USERLOGINRESULT_ConnectionFailed,
		MIBEVO_USERLOGINRESULT_ConnectionLost,
		MIBEVO_USERLOGINRESULT_ConnectionTimeout,
		MIBEVO_USERLOGINRESULT_NoResponse,
		MIBEVO_USERLOGINRESULT_Terminated,
		MIBEVO_USERLOGINRESULT_InvalidUser,
		MIBEVO_USERLOGINRESULT_InvalidPassword,
		MIBEVO_USERLOGINRESULT_MiscAuthError,
		MIBEVO_USERLOGINRESULT_Cancelled,
		MIBEVO_USERLOGINRESULT_MiscError,
		MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired,
		MIBEVO_USERLOGINRESULT_ServiceUnavailable,
		MIBEVO_USERLOGINRESULT_RoomIsFull,
		MIBEVO_USERLOGINRESULT_RoomIsDisabled,
		MIBEVO_USERLOGINRESULT_TlsFailed,
		MIBEVO_USERLOGINRESULT_CertificateVerificationFailed,
		MIBEVO_USERLOGINRESULT_UnsupportedTenantVersion,
		MIBEVO_USERLOGINRESULT_NoValidNetworkInterface,
	}
	;

	/**
	 * Element type of the fieldRelations list in advancedSearchRooms.
	 */
	public enum RoomSearchFieldRelation {
		MIBEVO_ROOMSEARCHFIELDRELATION_AND, ///<AND operator is applied to the search field in respect to the previous search field specified in the query
		MIBEVO_ROOMSEARCHFIELDRELATION_OR, ///<OR operator is applied to the search field in respect to the previous search field specified in the query
	}
	;

	/**
	 * Result passed to ICreateCall.onCallCreated after createCall.
	 */
	public enum UserCallCreateResult {
		MIBEVO_USERCALLCREATERESULT_OK,
		MIBEVO_USERCALLCREATERESULT_NoResponse,
		MIBEVO_USERCALLCREATERESULT_NotAllowed,
		MIBEVO_USERCALLCREATERESULT_MiscLocalError,
		MIBEVO_USERCALLCREATERESULT_MiscRemoteError,
	}
	;

	/**
	 * A non-static inner class, so each instance holds a hidden reference to a User and outside
	 * code must create it as someUser.new TenantCapabilities(); it is the third argument of
	 * ILogin.onLoginComplete.
	 */
	public class TenantCapabilities {
		public ArrayList<UserLoginInfo>
		LoginAttemptInfo = new ArrayList(); /**< Login attempt information */
		public String
		WSGMicroserviceAddress = new String(); /**< WSG microservice address of the tenant*/
		public String
		changePasswordUrl = new String(); /**< Change password URL */
		public ArrayList<Property>
		endpointBehavior = new ArrayList(); /**< endpoint Properties */
		public boolean
		isClientSideRoomModerationEnabled; /**< Client side room moderation enabled */
		public boolean
		isCreatePublicRoomEnabled; /**< Create public room enabled*/
		public boolean
		isGuestEnabled; /**< Guest enabled*/
		public boolean
		isLoginBannerEnabled; /**< Login banner enabled? */
		public boolean
		isOpusAudioEnabled; /**< Opus audio codec enabled */
		public boolean
		isPersonalRoomEnabled; /**< Personal room feature enabled */
		public boolean
		isPrivateChatEnabled; /**< Private chat enabled? */
		public boolean
		isPublicChatEnabled; /**< Public chat enabled? */
		public boolean
		isRoomModerationEnabled; /**< Room moderation enabled */
		public boolean
		isScheduledRoomEnabled; /**< Scheduled room enabled */
		public boolean
		isSdk220Enabled;
		public boolean
		isTestCallEnabled; /**< Echo/Test call enabled */
		public boolean
		isTytoCareEnabled; /**< Tyto care feature is enabled  */
		public boolean
		isWSGMicroserviceEnabled; /**< WSG microservice enabled? */
		public boolean
		isWelcomeBannerEnabled; /**< Welcome banner enabled ? */
		public String
		loginBannerData = new String(); /**< Login Banner */
		/**
		 * Like the other int and boolean fields, this starts at the Java default of 0 or false
		 * until something assigns it.
		 */
		public int
		maximumRoomPinLength; /**< Maximum room pin length allowed by Tenant */
		public int
		minimumRoomPinLength; /**< Minimum room pin length required by Tenant */
		public String
		welcomeBannerData = new String(); /**< Welcome Banner */

		/**
		 * Two instances are equal only when every field matches: strings and lists through equals,
		 * booleans and ints through ==. The reference fields start non-null, but they are public,
		 * so a caller that sets one to null makes this method throw NullPointerException when it
		 * reaches that field.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof TenantCapabilities) {
				TenantCapabilities object = (TenantCapabilities)obj;
				return (LoginAttemptInfo.equals(object.LoginAttemptInfo)
					&& WSGMicroserviceAddress.equals(object.WSGMicroserviceAddress)
					&& changePasswordUrl.equals(object.changePasswordUrl)
					&& endpointBehavior.equals(object.endpointBehavior)
					&& isClientSideRoomModerationEnabled == object.isClientSideRoomModerationEnabled
					&& isCreatePublicRoomEnabled == object.isCreatePublicRoomEnabled
					&& isGuestEnabled == object.isGuestEnabled
					&& isLoginBannerEnabled == object.isLoginBannerEnabled
					&& isOpusAudioEnabled == object.isOpusAudioEnabled
					&& isPersonalRoomEnabled == object.isPersonalRoomEnabled
					&& isPrivateChatEnabled == object.isPrivateChatEnabled
					&& isPublicChatEnabled == object.isPublicChatEnabled
					&& isRoomModerationEnabled == object.isRoomModerationEnabled
					&& isScheduledRoomEnabled == object.isScheduledRoomEnabled
					&& isSdk220Enabled == object.isSdk220Enabled
					&& isTestCallEnabled == object.isTestCallEnabled
					&& isTytoCareEnabled == object.isTytoCareEnabled
					&& isWSGMicroserviceEnabled == object.isWSGMicroserviceEnabled
					&& isWelcomeBannerEnabled == object.isWelcomeBannerEnabled
					&& loginBannerData.equals(object.loginBannerData)
					&& maximumRoomPinLength == object.maximumRoomPinLength
					&& minimumRoomPinLength == object.minimumRoomPinLength
					&& welcomeBannerData.equals(object.welcomeBannerData));
			}
			// Reached for null or for any other type, because instanceof is false for both.
			return false;
		}
	}
	;

	/**
	 * Element type of TenantCapabilities.LoginAttemptInfo and a non-static inner class like it.
	 * All three fields are plain strings, so equality is an exact text comparison; timestamps in
	 * different formats compare unequal.
	 */
	public class UserLoginInfo {
		public String
		result = new String(); /**< the result of the login attempt:success, error etc. */
		public String
		sourceIp = new String(); /**< source ip of the login attempt */
		public String
		timestamp = new String(); /**< timestamp of the login attempt */

		/**
		 * Equal only when result, sourceIp and timestamp all match as strings; null or any other
		 * type gives false.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof UserLoginInfo) {
				UserLoginInfo object = (UserLoginInfo)obj;
				return (result.equals(object.result)
					&& sourceIp.equals(object.sourceIp)
					&& timestamp.equals(object.timestamp));
			}
			return false;
		}
	}

	/**
	 * Element type of the list delivered to IGetAuthTypes.onAuthTypes, pairing one authentication
	 * kind with one Property.
	 */
	public class UserAuthenticationInfo {
		/**
		 * values()[0] is the first declared constant, MIBEVO_USERAUTHTYPE_Guest. Reordering
		 * UserAuthType silently changes this default.
		 */
		public UserAuthType authType = UserAuthType.values()[0]; /**< Authentication type */
		/**
		 * Starts as a fresh Property, so equals can call property.equals without a null check
		 * unless a caller replaces the field with null.
		 */
		public Property property = new Property(); /**< Authentication Property */

		/**
		 * authType is compared with == because each enum constant exists once; property equality
		 * is whatever Property.equals decides.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof UserAuthenticationInfo) {
				UserAuthenticationInfo object = (UserAuthenticationInfo)obj;
				return authType == object.authType
					&& property.equals(object.property);
			}
			return false;
		}
	}
	;

	/**
	 * Handle of the native object returned by constructNative or constructCopyNative. Zero means
	 * no native object; dispose sets it to zero, and every wrapper passes the current value to
	 * native code unchanged, including after dispose.
	 */
	private long objPtr;

	/**
	 * One listener slot per kind of asynchronous result. A request method overwrites its slot
	 * before calling native code, and the matching on* method forwards to the slot's current
	 * value. Slots are never cleared by this class, not even by the unregister or logout methods.
	 */
	private ICreateCall CreateCall;
	private ILogin Login;
	private ICreateRoomFromId CreateRoomFromId;
	private IGetContact GetContact;
	private IGetCurrentRoster GetCurrentRoster;
	private IAdvancedSearchUsers AdvancedSearchUsers;
	private IAdvancedSearchRooms AdvancedSearchRooms;
	private IGetFavoriteRooms GetFavoriteRooms;
	private IGetRecentRooms GetRecentRooms;
	private IGetPasswordResetUrl GetPasswordResetUrl;
	private IGetRecordingServiceProfiles GetRecordingServiceProfiles;
	private IRegisterCallEventListener RegisterCallEventListener;
	private IRegisterContactEventListener RegisterContactEventListener;
	private IRegisterRoomEventListener RegisterRoomEventListener;
	private IRegisterLicenseEventListener RegisterLicenseEventListener;
	private IGetAuthTypes GetAuthTypes;

	/**
	 * Returns the handle stored in objPtr for a new native object tied to the given endpoint.
	 */
	private native long constructNative(MibevoEndpoint pEndpoint);

	/**
	 * Returns a handle for a native object built from the existing handle rPtr; the constructor
	 * keeps this returned value, not rPtr itself.
	 */
	private native long constructCopyNative(long rPtr);

	/**
	 * Called only from dispose, and only with a non-zero handle.
	 */
	private native void destructNative(long objPtr);

	private native boolean addRosterContactNative(long objPtr, String userURI);

	/**
	 * The three lists are passed separately; matching an entry in fieldsSet to its relation and
	 * value is done by native code.
	 */
	private native boolean advancedSearchRoomsNative(
		long objPtr,
		ArrayList<RoomSearchField> pFieldsSet,
		ArrayList<RoomSearchFieldRelation> pFieldRelations,
		ArrayList<String> pFieldValues,
		String searchId,
		int offset,
		int maxItems);

	private native boolean advancedSearchUsersNative(
		long objPtr,
		ArrayList<UserSearchField> pFieldsSet,
		ArrayList<String> pFieldValues,
		String searchId,
		int offset,
		int maxItems);

	private native boolean allowSubscriberNative(long objPtr, String userURI);

	private native boolean blockSubscriberNative(long objPtr, String userURI);

	private native boolean createCallNative(long objPtr, String userURI, String customParam);

	private native boolean createRoomFromIdNative(long objPtr, String resourceId, String customParam);

	private native boolean createRoomFromKeyNative(long objPtr, String roomKey, String customParam);

	private native boolean createRoomWithIdNative(long objPtr, String resourceId, String customParam);

	private native boolean createScheduledRoomNative(long objPtr, EventSchedule pSchedule, String customParam);

	private native boolean createTestCallRoomNative(long objPtr, String customParam);

	private native boolean createTopicRoomNative(long objPtr, String name, String description, String customParam);

	/**
	 * Declared with three Java-side parameters besides the handle; the listener stays in
	 * GetAuthTypes and never crosses into native code.
	 */
	private native boolean getAuthTypesNative(long objPtr, String tenantName, int tenantPort, String guestId);

	private native boolean getContactNative(long objPtr, String userURI);

	private native boolean getConversationRoomNative(long objPtr, ArrayList<String> user, String customParam);

	private native boolean getCurrentRosterNative(long objPtr);

	private native MibevoEndpoint getEndpointNative(long objPtr);

	private native boolean getFavoriteRoomsNative(long objPtr, int offset, int maxItems);

	private native String getIdNative(long objPtr);

	private native boolean getPasswordResetUrlNative(long objPtr);

	private native boolean getRecentRoomsNative(long objPtr, int offset, int maxItems);

	private native boolean getRecordingServiceProfilesNative(long objPtr);

	private native String getWebProxyAddressNative(long objPtr);

	private native boolean invalidateTokenOnLogoutNative(long objPtr, boolean bInvalidate);

	/**
	 * The last parameter is named authToken here, while the public login method fills it from its
	 * guestId argument.
	 */
	private native boolean loginNative(long objPtr, String userName, String password, String tenantName, int tenantPort, String authToken);

	/**
	 * Unlike the other login natives, takes no guestId argument.
	 */
	private native boolean loginWithExtDataNative(long objPtr, String mibevo_user_serviceprefix, String mibevo_user_shardid, String tenantName, int tenantPort);

	private native boolean loginAsGuestNative(long objPtr, String guestName, String roomKey, String tenantName, int tenantPort, String guestId);

	private native boolean loginWithAccessTokenNative(long objPtr, String accessToken, String tenantName, int tenantPort, String guestId);

	private native boolean loginWithRefreshTokenNative(long objPtr, String refreshToken, String tenantName, int tenantPort, String guestId);

	private native boolean loginWithTenantTokenNative(long objPtr, String tenantToken, String tenantName, int tenantPort, String guestId);

	private native boolean loginWithSAMLNative(long objPtr, String samlToken, String tenantName, int tenantPort, String guestId);

	private native boolean loginWithCACNative(long objPtr, String password, String tenantName, int tenantPort, String guestId);

	private native boolean logoutNative(long objPtr);

	private native boolean pauseUpdateNotificationNative(long objPtr, boolean pause);

	private native boolean registerCallEventListenerNative(long objPtr);

	private native boolean registerContactEventListenerNative(long objPtr);

	private native boolean registerRoomEventListenerNative(long objPtr);

	private native boolean registerLicenseEventListenerNative(long objPtr);

	private native boolean removeRosterContactNative(long objPtr, String userURI);

	private native boolean searchConversationRoomsNative(long objPtr, String searchId, int offset, int maxItems);

	private native boolean searchRoomsNative(long objPtr, String searchId, int offset, int maxItems);

	private native boolean searchRoomsWithNameNative(long objPtr, String searchId, int offset, int maxItems);

	private native boolean searchRoomsWithSubjectNative(long objPtr, String searchId, int offset, int maxItems);

	private native boolean searchRoomsWithOwnerNative(long objPtr, String searchId, int offset, int maxItems);

	private native boolean searchTopicRoomsNative(long objPtr, String searchId, int offset, int maxItems);

	/**
	 * Takes an int searchId, unlike the room searches, which take a String.
	 */
	private native boolean searchUsersNative(long objPtr, String searchText, int searchId, int maxItems);

	/**
	 * Accepts three certificate sources at once: the certificate content as a string, a PEM file
	 * path and a directory path.
	 */
	private native void setCANative(long objPtr, String caCertBytes, String sCaCertPemFile, String sCaCertDir);

	private native boolean setDisplayNameNative(long objPtr, String displayName);

	private native void setTCPTransportNative(long objPtr, boolean enable);

	private native void setUDPTransportNative(long objPtr, boolean enable);

	private native void setWebProxyAddressCredentialsNative(long objPtr, String address, String username, String password);

	private native void setWebProxyTransportNative(long objPtr, boolean enable);

	private native void setWebProxyTransportAddressNative(long objPtr, String address, int port);

	private native boolean unregisterCallEventListenerNative(long objPtr);

	private native boolean unregisterContactEventListenerNative(long objPtr);

	private native boolean unregisterLicenseEventListenerNative(long objPtr);

	private native boolean unregisterRoomEventListenerNative(long objPtr);

	/**
	 * Takes the presence state type from Contact, so presence values are defined in that class,
	 * not here.
	 */
	private native boolean updatePresenceNative(long objPtr, Contact.ContactPresenceState state, String statusMessage);

	/**
	 * The native object is created here and lives until dispose or finalization; no other method
	 * in this class creates one.
	 */
	public User(MibevoEndpoint pEndpoint) {
		objPtr = constructNative(pEndpoint);
	}

	/**
	 * The new wrapper owns the handle returned by constructCopyNative, so disposing it destroys
	 * that native object and leaves rPtr's object alone.
	 */
	public User(long rPtr) {
		objPtr = constructCopyNative(rPtr);
	}

	/**
	 * The zero check plus resetting objPtr to 0 means destructNative runs at most once per handle,
	 * and a second dispose or a later finalize does nothing.
	 */
	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		objPtr = 0;
	}

	/**
	 * The finally block makes super.finalize run even when dispose throws.
	 */
	protected void finalize() throws Throwable {
		try{
			dispose();
		}finally{
			super.finalize();
		}
	}

	/**
	 * Returns the raw handle, which is 0 once dispose has run; a caller holding an earlier value
	 * keeps a number that no longer refers to this wrapper's native object.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	/**
	 * Implemented by callers of advancedSearchRooms and the six searchRooms-style methods; all
	 * seven share the AdvancedSearchRooms slot.
	 */
	public interface IAdvancedSearchRooms {
		abstract public void onRoomSearchResults(String id, UserSearchResult result, ArrayList<RoomInfo> pRoomInfo, long total);
	}

	/**
	 * Implemented by callers of advancedSearchUsers and searchUsers, which share the
	 * AdvancedSearchUsers slot.
	 */
	public interface IAdvancedSearchUsers {
		abstract public void onUserSearchResults(String id, UserSearchResult result, ArrayList<ContactInfo> contacts, long total);
	}

	public interface ICreateCall {
		abstract public void onCallCreated(Call pCall, UserCallCreateResult result, String customParam);
	}

	/**
	 * Despite its name, this interface receives results for seven room requests: createRoomFromId,
	 * createRoomFromKey, createRoomWithId, createScheduledRoom, createTestCallRoom,
	 * createTopicRoom and getConversationRoom.
	 */
	public interface ICreateRoomFromId {
		abstract public void onRoomCreated(Room pRoom, UserRoomCreateResult result, String customParam);
	}

	/**
	 * Carries both the auth-type result and a web proxy credentials request raised while fetching
	 * auth types; the latter is separate from ILogin's credentials request.
	 */
	public interface IGetAuthTypes {
		abstract public void onAuthTypes(UserGetAuthTypesResult result, ArrayList<UserAuthenticationInfo> pAuthInfo);

		abstract public void onAuthTypesWebProxyCredentialsRequest(String address);
	}

	public interface IGetContact {
		abstract public void onGetContactResult(Contact pContact, UserGetContactResult result);
	}

	public interface IGetCurrentRoster {
		abstract public void onGetCurrentRosterComplete(ArrayList<Contact> pCurrentRoster);
	}

	public interface IGetFavoriteRooms {
		abstract public void onFavoriteRoomResults(UserSearchResult result, ArrayList<RoomInfo> pRoomInfo);
	}

	public interface IGetPasswordResetUrl {
		abstract public void onPasswordResetUrl(String url);
	}

	public interface IGetRecentRooms {
		abstract public void onRecentRoomResults(UserSearchResult result, ArrayList<RoomInfo> pRoomInfo);
	}

	public interface IGetRecordingServiceProfiles {
		abstract public void onGetRecordingServiceProfiles(ArrayList<String> pRecordingServiceProfiles, ArrayList<String> pRecordingMeetingPrefixes, UserRecordingServiceResult result);
	}

	;

	/**
	 * Session listener: besides onLoginComplete, it receives logout, connection-status, token and
	 * proxy-credential events, so the listener passed to the most recent login call keeps getting
	 * them for as long as no other login call replaces it.
	 */
	public interface ILogin {
		abstract public void onLoggedOut(UserLogoutReason reason);

		abstract public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);

		abstract public void onLoginComplete(UserLoginResult result, boolean bRequirePasswordChange, TenantCapabilities tenantCapabilities);

		abstract public void onTokenReceived(String token, UserTokenType type);

		abstract public void onWebProxyCredentialsRequest(String address);
	}

	public interface IRegisterCallEventListener {
		abstract public void onCallCreatedByInvite(Call pCall, Contact pInviter);
	}

	public interface IRegisterContactEventListener {
		abstract public void onUpdateSelf(Contact pContact);

		abstract public void onUpdateRosterContact(Contact pContact);

		abstract public void onRemoveRosterContact(String uri);
	}

	/**
	 * Both license callbacks go to the single RegisterLicenseEventListener slot.
	 */
	public interface IRegisterLicenseEventListener {
		abstract public void onLicenseReceived(String strLicense);

		abstract public void onGetLicenseKey(String key);
	}

	/**
	 * Room invite events, set by registerRoomEventListener; onRoomInviteCancelled receives a
	 * RoomInfo instead of a Room.
	 */
	public interface IRegisterRoomEventListener {
		abstract public void onRoomCreatedByInvite(Room pRoom, Contact pInviter, String invitation);

		abstract public void onRoomInviteCancelled(RoomInfo pRoomInfo, String invitation);
	}

	;

	/**
	 * Returns the native result directly and stores no listener, so no callback in this class is
	 * tied to this call.
	 */
	public boolean addRosterContact(String userURI) {
		return addRosterContactNative(objPtr, userURI);
	}

	/**
	 * The listener is stored before the native call, so a result delivered while that call is
	 * still running already finds it. A later room search of any of the seven kinds replaces this
	 * listener, and results from this search then go to the newer one.
	 */
	public boolean advancedSearchRooms(ArrayList<RoomSearchField> fieldsSet, ArrayList<RoomSearchFieldRelation> fieldRelations, ArrayList<String> fieldValues, String searchId, int offset, int maxItems, IAdvancedSearchRooms instance) {
		AdvancedSearchRooms = instance;
		return advancedSearchRoomsNative(objPtr, fieldsSet, fieldRelations, fieldValues, searchId, offset, maxItems);
	}

	/**
	 * Shares its slot with searchUsers; onUserSearchResults passes back a String searchId.
	 */
	public boolean advancedSearchUsers(ArrayList<UserSearchField> fieldsSet, ArrayList<String> fieldValues, String searchId, int offset, int maxItems, IAdvancedSearchUsers instance) {
		AdvancedSearchUsers = instance;
		return advancedSearchUsersNative(objPtr, fieldsSet, fieldValues, searchId, offset, maxItems);
	}

	public boolean allowSubscriber(String userURI) {
		return allowSubscriberNative(objPtr, userURI);
	}

	public boolean blockSubscriber(String userURI) {
		return blockSubscriberNative(objPtr, userURI);
	}

	/**
	 * onCallCreated also carries a customParam, which the Java side passes through to the listener
	 * unchanged.
	 */
	public boolean createCall(String userURI, String customParam, ICreateCall instance) {
		CreateCall = instance;
		return createCallNative(objPtr, userURI, customParam);
	}

	/**
	 * All seven room-producing requests overwrite CreateRoomFromId. Example: createTopicRoom with
	 * listener A, then createTestCallRoom with listener B before A's result arrives; onRoomCreated
	 * then hands both results to B, and only customParam can tell them apart.
	 */
	public boolean createRoomFromId(String resourceId, String customParam, ICreateRoomFromId instance) {
		CreateRoomFromId = instance;
		return createRoomFromIdNative(objPtr, resourceId, customParam);
	}

	public boolean createRoomFromKey(String roomKey, String customParam, ICreateRoomFromId instance) {
		CreateRoomFromId = instance;
		return createRoomFromKeyNative(objPtr, roomKey, customParam);
	}

	public boolean createRoomWithId(String resourceId, String customParam, ICreateRoomFromId instance) {
		CreateRoomFromId = instance;
		return createRoomWithIdNative(objPtr, resourceId, customParam);
	}

	public boolean createScheduledRoom(EventSchedule pSchedule, String customParam, ICreateRoomFromId instance) {
		CreateRoomFromId = instance;
		return createScheduledRoomNative(objPtr, pSchedule, customParam);
	}

	public boolean createTestCallRoom(String customParam, ICreateRoomFromId instance) {
		CreateRoomFromId = instance;
		return createTestCallRoomNative(objPtr, customParam);
	}

	public boolean createTopicRoom(String name, String description, String customParam, ICreateRoomFromId instance) {
		CreateRoomFromId = instance;
		return createTopicRoomNative(objPtr, name, description, customParam);
	}

	/**
	 * Stores the listener in GetAuthTypes, which is separate from the Login slot, so fetching auth
	 * types does not replace the session listener.
	 */
	public boolean getAuthTypes(String tenantName, int tenantPort, String guestId, IGetAuthTypes instance) {
		GetAuthTypes = instance;
		return getAuthTypesNative(objPtr, tenantName, tenantPort, guestId);
	}

	/**
	 * The contact arrives later through onGetContactResult; a second getContact before the first
	 * result replaces the listener.
	 */
	public boolean getContact(String userURI, IGetContact instance) {
		GetContact = instance;
		return getContactNative(objPtr, userURI);
	}

	/**
	 * Receives its result through onRoomCreated like the room-creating calls, so it competes with
	 * them for the CreateRoomFromId slot.
	 */
	public boolean getConversationRoom(ArrayList<String> users, String customParam, ICreateRoomFromId instance) {
		CreateRoomFromId = instance;
		return getConversationRoomNative(objPtr, users, customParam);
	}

	/**
	 * The roster arrives as a list through onGetCurrentRosterComplete, which carries no status
	 * value, unlike the search results.
	 */
	public boolean getCurrentRoster(IGetCurrentRoster instance) {
		GetCurrentRoster = instance;
		return getCurrentRosterNative(objPtr);
	}

	/**
	 * No listener involved; the endpoint object comes straight from native code.
	 */
	public MibevoEndpoint getEndpoint() {
		return getEndpointNative(objPtr);
	}

	/**
	 * offset and maxItems pass straight to native code without any range check here; negative
	 * values are not rejected on the Java side.
	 */
	public boolean getFavoriteRooms(int offset, int maxItems, IGetFavoriteRooms instance) {
		GetFavoriteRooms = instance;
		return getFavoriteRoomsNative(objPtr, offset, maxItems);
	}

	public String getId() {
		return getIdNative(objPtr);
	}

	public boolean getPasswordResetUrl(IGetPasswordResetUrl instance) {
		GetPasswordResetUrl = instance;
		return getPasswordResetUrlNative(objPtr);
	}

	public boolean getRecentRooms(int offset, int maxItems, IGetRecentRooms instance) {
		GetRecentRooms = instance;
		return getRecentRoomsNative(objPtr, offset, maxItems);
	}

	public boolean getRecordingServiceProfiles(IGetRecordingServiceProfiles instance) {
		GetRecordingServiceProfiles = instance;
		return getRecordingServiceProfilesNative(objPtr);
	}

	public String getWebProxyAddress() {
		return getWebProxyAddressNative(objPtr);
	}

	/**
	 * Only forwards the flag; the Login slot is not touched.
	 */
	public boolean invalidateTokenOnLogout(boolean bInvalidate) {
		return invalidateTokenOnLogoutNative(objPtr, bInvalidate);
	}

	/**
	 * The guestId argument fills the native authToken parameter. Every login variant writes the
	 * same Login field, so starting a second login before the first completes sends both outcomes
	 * to the second listener.
	 */
	public boolean login(String userName, String password, String tenantName, int tenantPort, String guestId, ILogin instance) {
		Login = instance;
		return loginNative(objPtr, userName, password, tenantName, tenantPort, guestId);
	}

	/**
	 * The two ext-data strings pass through under the names the parameters have; no guestId is
	 * sent.
	 */
	public boolean loginWithExtData(String mibevo_user_serviceprefix, String mibevo_user_shardid, String tenantName, int tenantPort, ILogin instance) {
		Login = instance;
		return loginWithExtDataNative(objPtr, mibevo_user_serviceprefix, mibevo_user_shardid, tenantName, tenantPort);
	}

	/**
	 * Uses the same Login slot and callback set as the password login, so onLoginComplete reports
	 * the guest outcome through UserLoginResult as well.
	 */
	public boolean loginAsGuest(String guestName, String roomKey, String tenantName, int tenantPort, String guestId, ILogin instance) {
		Login = instance;
		return loginAsGuestNative(objPtr, guestName, roomKey, tenantName, tenantPort, guestId);
	}

	public boolean loginWithAccessToken(String accessToken, String tenantName, int tenantPort, String guestId, ILogin instance) {
		Login = instance;
		return loginWithAccessTokenNative(objPtr, accessToken, tenantName, tenantPort, guestId);
	}

	public boolean loginWithRefreshToken(String refreshToken, String tenantName, int tenantPort, String guestId, ILogin instance) {
		Login = instance;
		return loginWithRefreshTokenNative(objPtr, refreshToken, tenantName, tenantPort, guestId);
	}

	public boolean loginWithTenantToken(String tenantToken, String tenantName, int tenantPort, String guestId, ILogin instance) {
		Login = instance;
		return loginWithTenantTokenNative(objPtr, tenantToken, tenantName, tenantPort, guestId);
	}

	public boolean loginWithSAML(String samlToken, String tenantName, int tenantPort, String guestId, ILogin instance) {
		Login = instance;
		return loginWithSAMLNative(objPtr, samlToken, tenantName, tenantPort, guestId);
	}

	public boolean loginWithCAC(String password, String tenantName, int tenantPort, String guestId, ILogin instance) {
		Login = instance;
		return loginWithCACNative(objPtr, password, tenantName, tenantPort, guestId);
	}

	/**
	 * Leaves Login set, so onLoggedOut and any later session events still reach the last login
	 * listener.
	 */
	public boolean logout() {
		return logoutNative(objPtr);
	}

	public boolean pauseUpdateNotification(boolean pause) {
		return pauseUpdateNotificationNative(objPtr, pause);
	}

	/**
	 * Only the call-invite event goes to this slot; onCallCreated results from createCall use the
	 * separate CreateCall slot.
	 */
	public boolean registerCallEventListener(IRegisterCallEventListener instance) {
		RegisterCallEventListener = instance;
		return registerCallEventListenerNative(objPtr);
	}

	/**
	 * One listener receives self updates, roster updates and roster removals.
	 */
	public boolean registerContactEventListener(IRegisterContactEventListener instance) {
		RegisterContactEventListener = instance;
		return registerContactEventListenerNative(objPtr);
	}

	public boolean registerRoomEventListener(IRegisterRoomEventListener instance) {
		RegisterRoomEventListener = instance;
		return registerRoomEventListenerNative(objPtr);
	}

	/**
	 * Registering again replaces the earlier license listener in the same field.
	 */
	public boolean registerLicenseEventListener(IRegisterLicenseEventListener instance) {
		RegisterLicenseEventListener = instance;
		return registerLicenseEventListenerNative(objPtr);
	}

	/**
	 * Like addRosterContact, returns only the native status.
	 */
	public boolean removeRosterContact(String userURI) {
		return removeRosterContactNative(objPtr, userURI);
	}

	/**
	 * This and the five searchRooms variants below all replace AdvancedSearchRooms, so results
	 * from overlapping room searches go to the latest listener and can be told apart only by the
	 * searchId given to onRoomSearchResults.
	 */
	public boolean searchConversationRooms(String searchId, int offset, int maxItems, IAdvancedSearchRooms instance) {
		AdvancedSearchRooms = instance;
		return searchConversationRoomsNative(objPtr, searchId, offset, maxItems);
	}

	public boolean searchRooms(String searchId, int offset, int maxItems, IAdvancedSearchRooms instance) {
		AdvancedSearchRooms = instance;
		return searchRoomsNative(objPtr, searchId, offset, maxItems);
	}

	public boolean searchRoomsWithName(String searchId, int offset, int maxItems, IAdvancedSearchRooms instance) {
		AdvancedSearchRooms = instance;
		return searchRoomsWithNameNative(objPtr, searchId, offset, maxItems);
	}

	public boolean searchRoomsWithOwner(String searchId, int offset, int maxItems, IAdvancedSearchRooms instance) {
		AdvancedSearchRooms = instance;
		return searchRoomsWithOwnerNative(objPtr, searchId, offset, maxItems);
	}

	public boolean searchRoomsWithSubject(String searchId, int offset, int maxItems, IAdvancedSearchRooms instance) {
		AdvancedSearchRooms = instance;
		return searchRoomsWithSubjectNative(objPtr, searchId, offset, maxItems);
	}

	public boolean searchTopicRooms(String searchId, int offset, int maxItems, IAdvancedSearchRooms instance) {
		AdvancedSearchRooms = instance;
		return searchTopicRoomsNative(objPtr, searchId, offset, maxItems);
	}

	/**
	 * searchId is an int here, but onUserSearchResults reports a String searchId to the listener.
	 */
	public boolean searchUsers(String searchText, int searchId, int maxItems, IAdvancedSearchUsers instance) {
		AdvancedSearchUsers = instance;
		return searchUsersNative(objPtr, searchText, searchId, maxItems);
	}

	/**
	 * All three certificate arguments go to native code in one call; this method returns nothing,
	 * so no status comes back.
	 */
	public void setCA(String caCertBytes, String sCaCertPemFile, String sCaCertDir) {
		setCANative(objPtr, caCertBytes, sCaCertPemFile, sCaCertDir);
	}

	public boolean setDisplayName(String displayName) {
		return setDisplayNameNative(objPtr, displayName);
	}

	/**
	 * The transport setters return void, so their outcome cannot be checked from Java.
	 */
	public void setTCPTransport(boolean enable) {
		setTCPTransportNative(objPtr, enable);
	}

	public void setUDPTransport(boolean enable) {
		setUDPTransportNative(objPtr, enable);
	}

	/**
	 * Supplies an address with a username and password; the address argument has the same form as
	 * the one onWebProxyCredentialsRequest and onAuthTypesWebProxyCredentialsRequest pass to their
	 * listeners.
	 */
	public void setWebProxyAddressCredentials(String address, String username, String password) {
		setWebProxyAddressCredentialsNative(objPtr, address, username, password);
	}

	public void setWebProxyTransport(boolean enable) {
		setWebProxyTransportNative(objPtr, enable);
	}

	public void setWebProxyTransportAddress(String address, int port) {
		setWebProxyTransportAddressNative(objPtr, address, port);
	}

	/**
	 * Only calls native code; RegisterCallEventListener keeps its value, so onCallCreatedByInvite
	 * still forwards to it if invoked afterwards. The other three unregister methods behave the
	 * same way for their slots.
	 */
	public boolean unregisterCallEventListener() {
		return unregisterCallEventListenerNative(objPtr);
	}

	public boolean unregisterContactEventListener() {
		return unregisterContactEventListenerNative(objPtr);
	}

	public boolean unregisterRoomEventListener() {
		return unregisterRoomEventListenerNative(objPtr);
	}

	public boolean unregisterLicenseEventListener() {
		return unregisterLicenseEventListenerNative(objPtr);
	}

	/**
	 * Sends the presence state and status message straight to native code; onUpdateSelf is the
	 * only callback here that carries the user's own Contact.
	 */
	public boolean updatePresence(Contact.ContactPresenceState state, String statusMessage) {
		return updatePresenceNative(objPtr, state, statusMessage);
	}

	/**
	 * Each on* method reads its slot once and does nothing when it is null, so a result with no
	 * listener stored is dropped silently.
	 */
	public void onAuthTypes(UserGetAuthTypesResult result, ArrayList<UserAuthenticationInfo> pAuthInfo) {
		if (GetAuthTypes != null) {
			GetAuthTypes.onAuthTypes(result, pAuthInfo);
		}
	}

	/**
	 * Goes to GetAuthTypes, not to Login; proxy credential requests during an auth-type lookup
	 * never reach the session listener.
	 */
	public void onAuthTypesWebProxyCredentialsRequest(String address) {
		if (GetAuthTypes != null) {
			GetAuthTypes.onAuthTypesWebProxyCredentialsRequest(address);
		}
	}

	/**
	 * Passes customParam through unchanged from its argument.
	 */
	public void onCallCreated(Call pCall, UserCallCreateResult result, String customParam) {
		if (CreateCall != null) {
			CreateCall.onCallCreated(pCall, result, customParam);
		}
	}

	public void onCallCreatedByInvite(Call pCall, Contact pInviter) {
		if (RegisterCallEventListener != null) {
			RegisterCallEventListener.onCallCreatedByInvite(pCall, pInviter);
		}
	}

	/**
	 * Routed to Login, so a caller that never logged in through this object gets no
	 * connection-status events.
	 */
	public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason) {
		if (Login != null) {
			Login.onConnectionStatusChanged(reason);
		}
	}

	/**
	 * Favorite and recent room results use separate slots, so requesting one does not disturb a
	 * pending request for the other.
	 */
	public void onFavoriteRoomResults(UserSearchResult result, ArrayList<RoomInfo> pRoomInfo) {
		if (GetFavoriteRooms != null) {
			GetFavoriteRooms.onFavoriteRoomResults(result, pRoomInfo);
		}
	}

	public void onGetContactResult(Contact pContact, UserGetContactResult result) {
		if (GetContact != null) {
			GetContact.onGetContactResult(pContact, result);
		}
	}

	/**
	 * Delivers the roster without any result status, so an empty list is the only outcome the
	 * listener can see when no contacts exist.
	 */
	public void onGetCurrentRosterComplete(ArrayList<Contact> pCurrentRoster) {
		if (GetCurrentRoster != null) {
			GetCurrentRoster.onGetCurrentRosterComplete(pCurrentRoster);
		}
	}

	/**
	 * Shares RegisterLicenseEventListener with onLicenseReceived.
	 */
	public void onGetLicenseKey(String key) {
		if (RegisterLicenseEventListener != null) {
			RegisterLicenseEventListener.onGetLicenseKey(key);
		}
	}

	/**
	 * Reorders nothing: the two lists and the result reach the listener in the same positions.
	 */
	public void onGetRecordingServiceProfiles(ArrayList<String> pRecordingServiceProfiles,
			ArrayList<String> pRecordingMeetingPrefixes, UserRecordingServiceResult result){
		if (GetRecordingServiceProfiles != null) {
			GetRecordingServiceProfiles.onGetRecordingServiceProfiles(pRecordingServiceProfiles,
					pRecordingMeetingPrefixes, result);
		}
	}

	public void onLicenseReceived(String strLicense) {
		if (RegisterLicenseEventListener != null) {
			RegisterLicenseEventListener.onLicenseReceived(strLicense);
		}
	}

	/**
	 * Delivered to the last login listener even after logout, because logout does not clear Login.
	 */
	public void onLoggedOut(UserLogoutReason reason) {
		if (Login != null) {
			Login.onLoggedOut(reason);
		}
	}

	/**
	 * Passes the TenantCapabilities object unchanged; the listener sees the same instance this
	 * method received.
	 */
	public void onLoginComplete(UserLoginResult result, boolean bRequirePasswordChange, TenantCapabilities tenantCapabilities) {
		if (Login != null) {
			Login.onLoginComplete(result, bRequirePasswordChange, tenantCapabilities);
		}
	}

	public void onPasswordResetUrl(String url) {
		if (GetPasswordResetUrl != null) {
			GetPasswordResetUrl.onPasswordResetUrl(url);
		}
	}

	public void onRecentRoomResults(UserSearchResult result, ArrayList<RoomInfo> pRoomInfo) {
		if (GetRecentRooms != null) {
			GetRecentRooms.onRecentRoomResults(result, pRoomInfo);
		}
	}

	/**
	 * The removal event carries only the contact's URI string, unlike the update events, which
	 * carry a Contact.
	 */
	public void onRemoveRosterContact(String uri) {
		if (RegisterContactEventListener != null) {
			RegisterContactEventListener.onRemoveRosterContact(uri);
		}
	}

	/**
	 * Forwarded to the single CreateRoomFromId listener, whichever of the seven room requests
	 * stored it last.
	 */
	public void onRoomCreated(Room pRoom, UserRoomCreateResult result, String customParam) {
		if (CreateRoomFromId != null) {
			CreateRoomFromId.onRoomCreated(pRoom, result, customParam);
		}
	}

	/**
	 * Both room invite callbacks share RegisterRoomEventListener and pass the invitation string
	 * unchanged.
	 */
	public void onRoomCreatedByInvite(Room pRoom, Contact pInviter, String invitation) {
		if (RegisterRoomEventListener != null) {
			RegisterRoomEventListener.onRoomCreatedByInvite(pRoom, pInviter, invitation);
		}
	}

	public void onRoomInviteCancelled(RoomInfo pRoomInfo, String invitation) {
		if (RegisterRoomEventListener != null) {
			RegisterRoomEventListener.onRoomInviteCancelled(pRoomInfo, invitation);
		}
	}

	/**
	 * searchId and total pass through untouched; with several room searches in flight, searchId is
	 * the only value that ties a result to its request.
	 */
	public void onRoomSearchResults(String searchId, UserSearchResult result, ArrayList<RoomInfo> pRoomInfo, long total) {
		if (AdvancedSearchRooms != null) {
			AdvancedSearchRooms.onRoomSearchResults(searchId, result, pRoomInfo, total);
		}
	}

	/**
	 * Token events go to the session listener set by the most recent login call.
	 */
	public void onTokenReceived(String token, UserTokenType type) {
		if (Login != null) {
			Login.onTokenReceived(token, type);
		}
	}

	/**
	 * Roster updates and self updates both go to RegisterContactEventListener but through
	 * different interface methods.
	 */
	public void onUpdateRosterContact(Contact pContact) {
		if (RegisterContactEventListener != null) {
			RegisterContactEventListener.onUpdateRosterContact(pContact);
		}
	}

	public void onUpdateSelf(Contact pContact) {
		if (RegisterContactEventListener != null) {
			RegisterContactEventListener.onUpdateSelf(pContact);
		}
	}

	/**
	 * Receives a String searchId although searchUsers was started with an int.
	 */
	public void onUserSearchResults(String searchId, UserSearchResult result, ArrayList<ContactInfo> contacts, long total) {
		if (AdvancedSearchUsers != null) {
			AdvancedSearchUsers.onUserSearchResults(searchId, result, contacts, total);
		}
	}

	/**
	 * Goes to Login, separate from onAuthTypesWebProxyCredentialsRequest, which goes to
	 * GetAuthTypes.
	 */
	public void onWebProxyCredentialsRequest(String address) {
		if (Login != null) {
			Login.onWebProxyCredentialsRequest(address);
		}
	}
}
