package com.sdk.session.model;

/**
 * Values representing any of the error codes that can be returned. 'ok'
 * means success. Use the
 * {@link ApiException#getErrorCode() ApiException.getErrorCode} method to find
 * out what went wrong.
 */
public enum ErrorCode {

	/**
	 * ApiException resolves server codes with valueOf, so constant names must match the server's
	 * strings exactly, including case. Reordering entries changes nothing, but renaming one breaks
	 * that lookup.
	 */
	ok,
	ClientError,
	ClientFileNotFound,
	ClientInvalidParameter,
	ClientJSONException,
	AccessControlViolation,
	BadApiKey,
	BadSig,
	BadTimestamp,
	CountryRestricted,
	ConversionFailed,
	CreatePDFQuotaExceeded,
	DocumentCorrupted,
	DuplicateEmailAddress,
	DuplicateName,
	ElementExists,
	EmailRequired,
	FileCountLimitExceeded,
	Forbidden,
	HttpException,
	IncorrectMimeType,
	InvalidAsset,
	InvalidContentType,
	InvalidEmailAddressFormat,
	InvalidInvitee,
	InvalidLogin,
	InvalidMessageContent,
	InvalidParameter,
	InvalidTicket,
	LoginCommunicationError,
	LoginDenied,
	LoginGeneralFailure,
	MaxCharsExceeded,
	NoAuthHeader,
	NotEmpty,
	NotEligible,
	ProfileUpdateRequired,
	Redirect,
	RenditionNotAvailable,
	RecipientCountLimitExceeded,
	ServiceRequired,
	ServiceChangeNotNeeded,
	SourceIsEncrypted,
	SpeedLimitExceeded,
	StorageQuotaExceeded,
	TimeOut,
	TOUAcceptanceRequired,
	Unknown,
	UnknownServerMethod,
	UnsupportedType,
	UploadTooLarge,
	VerificationRequired,
	VirusDetected,
	WorkspaceQuotaExceeded,

}
