/*
 * Sends business requests to a remote interface, with one static method per operation. Each method
 * turns the caller's login token into a client token by prefixing an underscore. It then builds a
 * new HttpClient from the Android context and that token. It passes AsyncGet a URL made of
 * Settings.BusinessInterFaceUrl plus an operation name, the request object, the class the reply is
 * read into, and the caller's callback. The methods keep no state between calls, so they can be
 * called in any order, and results reach the caller only through the callback.
 */
package ibusiness.lonfuford.net;

import android.content.Context;

import t3.common.IResponseCallback;
import t3.core.HttpClient;
import t3.net.ResponseBase;
import t3.net.Settings;

/**
 * Every method here is static and returns void, so callers never hold an instance and get results
 * only through the IResponseCallback they pass in.
 */
public class NetServiceCenter extends t3.net.NetServiceCenter {
	
	/**
	 * Sends a GetCouponsRequest to the "GetCoupons" operation and reads the reply as
	 * GetCouponsResponse, which must match the callback's type parameter.
	 */
	public static void GetCouponsRequest(Context context,
			GetCouponsRequest request, IResponseCallback<GetCouponsResponse> callback,String loginToken) {
		// The client token is the login token with a leading underscore, so "abc" becomes "_abc".
		// A null login token becomes "_null" through Java string concatenation instead of failing
		// here. Every method below repeats this rule except RemoveMessageRequest.
		String token = "_"+loginToken;
				
		// A fresh client is made on each call, and this class keeps no reference to it afterwards.
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetCoupons",
				request, GetCouponsResponse.class, callback);
	}

	/**
	 * Sends the account fields of RegisterRequest to "Register", and the RegisterResponse reply
	 * carries project settings and user info.
	 */
	public static void RegisterRequest(Context context,
			RegisterRequest request, IResponseCallback<RegisterResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "Register",
				request, RegisterResponse.class, callback);
	}
	
	/**
	 * Sends a LoginRequest to the "Login" operation and reads the reply as LoginResponse.
	 */
	public static void LoginRequest(Context context,
			LoginRequest request, IResponseCallback<LoginResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "Login",
				request, LoginResponse.class, callback);
	}
	
	
	/**
	 * Sends a ChangePasswordRequest to "ChangePassword" and reads the reply as
	 * ChangePasswordResponse.
	 */
	public static void ChangePasswordRequest(Context context,
			ChangePasswordRequest request, IResponseCallback<ChangePasswordResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "ChangePassword",
				request, ChangePasswordResponse.class, callback);
	}
	
	
	
	/**
	 * Sends the mobile, email and region of SyncProfileRequest to "SyncProfile", and the reply
	 * exposes a Userinfo in SyncProfileResponse.
	 */
	public static void SyncProfileRequest(Context context,
			SyncProfileRequest request, IResponseCallback<SyncProfileResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "SyncProfile",
				request, SyncProfileResponse.class, callback);
	}
	
	
	
	/**
	 * Sends only the integer TokenType to "SyncProfileToken". The reply class adds no fields, so
	 * the caller sees just what ResponseBase carries.
	 */
	public static void SyncProfileTokenRequest(Context context,
			SyncProfileTokenRequest request, IResponseCallback<SyncProfileTokenResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "SyncProfileToken",
				request, SyncProfileTokenResponse.class, callback);
	}
	
	
	
	/**
	 * Sends a BreakdownRequest to "Breakdown" and reads the reply as BreakdownResponse.
	 */
	public static void BreakdownRequest(Context context,
			BreakdownRequest request, IResponseCallback<BreakdownResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "Breakdown",
				request, BreakdownResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetCommonFaultRequest to "GetCommonFault" and reads the reply as
	 * GetCommonFaultResponse.
	 */
	public static void GetCommonFaultRequest(Context context,
			GetCommonFaultRequest request, IResponseCallback<GetCommonFaultResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetCommonFault",
				request, GetCommonFaultResponse.class, callback);
	}
	
	
	
	/**
	 * Sends a GetSettingRequest to "GetSetting" and reads the reply as GetSettingResponse.
	 */
	public static void GetSettingRequest(Context context,
			GetSettingRequest request, IResponseCallback<GetSettingResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetSetting",
				request, GetSettingResponse.class, callback);
	}
	
	
	/**
	 * Sends an AppointmentRequest to "Appointment" and reads the reply as AppointmentResponse.
	 */
	public static void AppointmentRequest(Context context,
			AppointmentRequest request, IResponseCallback<AppointmentResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "Appointment",
				request, AppointmentResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetAppointmentHistoryRequest to "GetAppointmentHistory" and reads the reply as
	 * GetAppointmentHistoryResponse.
	 */
	public static void GetAppointmentHistoryRequest(Context context,
			GetAppointmentHistoryRequest request, IResponseCallback<GetAppointmentHistoryResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetAppointmentHistory",
				request, GetAppointmentHistoryResponse.class, callback);
	}
	
	
	
	/**
	 * Sends a ConsultRequest to "Consult" and reads the reply as ConsultResponse.
	 */
	public static void ConsultRequest(Context context,
			ConsultRequest request, IResponseCallback<ConsultResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "Consult",
				request, ConsultResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetConsultHistoryRequest to "GetConsultHistory" and reads the reply as
	 * GetConsultHistoryResponse.
	 */
	public static void GetConsultHistoryRequest(Context context,
			GetConsultHistoryRequest request, IResponseCallback<GetConsultHistoryResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetConsultHistory",
				request, GetConsultHistoryResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetCardInfoRequest to "GetCardInfo" and reads the reply as GetCardInfoResponse.
	 */
	public static void GetCardInfoRequest(Context context,GetCardInfoRequest request, IResponseCallback<GetCardInfoResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetCardInfo",
				request, GetCardInfoResponse.class, callback);
	}
	
	/**
	 * Sends an ApplyForJoinMemberRequest to "ApplyForJoinMember" and reads the reply as
	 * ApplyForJoinMemberResponse.
	 */
	public static void ApplyForJoinMemberRequest(Context context,ApplyForJoinMemberRequest request, IResponseCallback<ApplyForJoinMemberResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "ApplyForJoinMember",
				request, ApplyForJoinMemberResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetProductRequest to "GetProduct" and reads the reply as GetProductResponse.
	 */
	public static void GetProductRequest(Context context,
			GetProductRequest request, IResponseCallback<GetProductResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetProduct",
				request, GetProductResponse.class, callback);
	}
	
	
	
	/**
	 * Sends a GetCarSeriesRequest to "GetCarSeries" and reads the reply as GetCarSeriesResponse.
	 */
	public static void GetCarSeriesRequest(Context context,
			GetCarSeriesRequest request, IResponseCallback<GetCarSeriesResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetCarSeries",
				request, GetCarSeriesResponse.class, callback);
	}
	
	
	
	/**
	 * Sends a GetCarModelRequest to "GetCarModel" and reads the reply as GetCarModelResponse.
	 */
	public static void GetCarModelRequest(Context context,
			GetCarModelRequest request, IResponseCallback<GetCarModelResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetCarModel",
				request, GetCarModelResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetCarPartsRequest to "GetCarParts" and reads the reply as GetCarPartsResponse.
	 */
	public static void GetCarPartsRequest(Context context,
			GetCarPartsRequest request, IResponseCallback<GetCarPartsResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetCarParts",
				request, GetCarPartsResponse.class, callback);
	}
	
	/**
	 * Sends a GetMessagesRequest to "GetMessages" and reads the reply as GetMessagesResponse.
	 */
	public static void GetMessagesRequest(Context context,
			GetMessagesRequest request, IResponseCallback<GetMessagesResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetMessages",
				request, GetMessagesResponse.class, callback);
	}
	
	
	/**
	 * Unlike the other methods, this one takes no login token and gives HttpClient an empty token
	 * instead of an underscore-prefixed one. It sends the Ids list to "RemoveMessage" and reads
	 * the reply as plain ResponseBase.
	 */
	public static void RemoveMessageRequest(Context context,RemoveMessageRequest request, IResponseCallback<ResponseBase> callback) {
		String token = "";
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "RemoveMessage",
				request, ResponseBase.class, callback);
	}
	
	
	/**
	 * Sends a GetMessageByIdRequest to "GetMessageById" and reads the reply as
	 * GetMessageByIdResponse.
	 */
	public static void GetMessageByIdRequest(Context context,
			GetMessageByIdRequest request, IResponseCallback<GetMessageByIdResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetMessageById",
				request, GetMessageByIdResponse.class, callback);
	}
	
	/**
	 * Sends a GetCustomerMessagesRequest to "GetCustomerMessages" and reads the reply as
	 * GetCustomerMessagesResponse.
	 */
	public static void GetCustomerMessagesRequest(Context context,
			GetCustomerMessagesRequest request, IResponseCallback<GetCustomerMessagesResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetCustomerMessages",
				request, GetCustomerMessagesResponse.class, callback);
	}
	
	/**
	 * Sends a GetBreakdownsRequest to "GetBreakdowns" and reads the reply as
	 * GetBreakdownsResponse.
	 */
	public static void GetBreakdownsRequest(Context context,
			GetBreakdownsRequest request, IResponseCallback<GetBreakdownsResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetBreakdowns",
				request, GetBreakdownsResponse.class, callback);
	}
	
	
	/**
	 * The operation name is "SubmitQuestionnaire", not the method's own name, so renaming the
	 * method leaves the server call unchanged. The reply is read as plain ResponseBase.
	 */
	public static void AnswerQuestionnaireRequest(Context context,
			AnswerQuestionnaireRequest request, IResponseCallback<ResponseBase> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "SubmitQuestionnaire",
				request, ResponseBase.class, callback);
	}
	
	
	/**
	 * This method calls the "GetQuestionnaire" operation, whose name differs from the method name,
	 * and reads the reply as GetQuestionnaireQuestionResponse.
	 */
	public static void GetQuestionnaireQuestionRequest(Context context,
			GetQuestionnaireQuestionRequest request, IResponseCallback<GetQuestionnaireQuestionResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetQuestionnaire",
				request, GetQuestionnaireQuestionResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetExchangeRecordsRequest to "GetExchangeRecords" and reads the reply as
	 * GetExchangeRecordsResponse.
	 */
	public static void GetExchangeRecordsRequest(Context context,GetExchangeRecordsRequest request, IResponseCallback<GetExchangeRecordsResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetExchangeRecords",
				request, GetExchangeRecordsResponse.class, callback);
	}
	
	
	/**
	 * Sends an ExchangeRequest to "Exchange" and reads the reply as ExchangeResponse.
	 */
	public static void ExchangeRequest(Context context,ExchangeRequest request, IResponseCallback<ExchangeResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "Exchange",
				request, ExchangeResponse.class, callback);
	}
	
	
	/**
	 * Sends a QuitRequest to "Quit". Neither QuitRequest nor QuitResponse adds fields beyond its
	 * base class.
	 */
	public static void QuitRequest(Context context,QuitRequest request, IResponseCallback<QuitResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "Quit",
				request, QuitResponse.class, callback);
	}
	
	
	/**
	 * Sends a GetUserInfoRequest to "GetUserInfo" and reads the reply as GetUserInfoResponse.
	 */
	public static void GetUserInfoRequest(Context context,
			GetUserInfoRequest request, IResponseCallback<GetUserInfoResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetUserInfo",
				request, GetUserInfoResponse.class, callback);
	}
	
	
	/**
	 * Sends the location text and string coordinates to "SyncProfileLocation" and reads the reply
	 * as plain ResponseBase.
	 */
	public static void SyncProfileLocationRequest(Context context,
			SyncProfileLocationRequest request, IResponseCallback<ResponseBase> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "SyncProfileLocation",
				request, ResponseBase.class, callback);
	}
	
	
	/**
	 * Sends a GetConsumerDetailsRequest to "GetConsumerDetails" and reads the reply as
	 * GetConsumerDetailsResponse.
	 */
	public static void GetConsumerDetailsRequest(Context context,
			GetConsumerDetailsRequest request, IResponseCallback<GetConsumerDetailsResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetConsumerDetails",
				request, GetConsumerDetailsResponse.class, callback);
	}
	
	
	
	/**
	 * This method calls the "AccountIntegral" operation, whose name differs from the method name,
	 * and reads the reply as GetIntegralDetailsResponse.
	 */
	public static void GetIntegralDetailsRequest(Context context,
			GetIntegralDetailsRequest request, IResponseCallback<GetIntegralDetailsResponse> callback,String loginToken) {
		String token = "_"+loginToken;
				
		HttpClient client = new HttpClient(context, token);
		client.AsyncGet(Settings.BusinessInterFaceUrl + "AccountIntegral",
				request, GetIntegralDetailsResponse.class, callback);
	}


	
}
