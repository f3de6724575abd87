package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.*;
import t3.model.AppointmentOrder;
import t3.model.Breakdown;
import t3.model.CarModel;
import t3.model.CarSeries;
import t3.model.CommonFault;
import t3.model.Consult;
import t3.model.Coupon;
import t3.model.CustomerMessage;
import t3.model.ExchangeRecord;
import t3.model.GetConsumerDetails;
import t3.model.GetIntegralDetails;
import t3.model.Message;
import t3.model.Parts;
import t3.model.Product;
import t3.model.QuestionnaireQuestion;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;
import t3.net.ConfirmMessageRequest;
import t3.net.ConfirmMessageResponse;
import t3.net.GetSoftVersionReqeust;
import t3.net.GetSoftVersionResponse;
import t3.net.PageRequestBase;
import t3.net.PageResponseBase;
import t3.net.RequestBase;
import t3.net.ResponseBase;

/**
 * Stands in for the dealer's business server behind t3.net.Settings.BusinessInterFaceUrl: its state and
 * its endpoints. Each public method is one endpoint, named as the app names it, taking the app's request
 * class and returning its response class; BusinessServer loads it from seed.json and calls it.
 * A method throws Fail for a refusal; a normal return is StatusCode 1.
 */
public class Business {
	static class Fail extends RuntimeException {
		int Code;

		Fail(int code, String message) {
			super(message);
			Code = code;
		}
	}

	/** What one device, or one logged-in user, has sent and gets back. */
	static class Client {
		List<AppointmentOrder> Appointments = new ArrayList<AppointmentOrder>();
		List<Breakdown> Breakdowns = new ArrayList<Breakdown>();
		List<Consult> Consults = new ArrayList<Consult>();
		List<CustomerMessage> Replies = new ArrayList<CustomerMessage>();
		List<AnswerQuestionnaireRequest> Answers = new ArrayList<AnswerQuestionnaireRequest>();
		Map<Integer, Integer> States = new HashMap<Integer, Integer>();
		Set<Integer> Removed = new HashSet<Integer>();
		String Token, Location, Latitude, Longitude;
		int TokenType;
	}

	/** A customer: the profile (its SessionKey is the one live session) and the accounts only the dealer fills. */
	static class User extends Client {
		Userinfo Info;
		String Password;
		List<Coupon> Coupons = new ArrayList<Coupon>();
		List<GetConsumerDetails> ConsumerDetails = new ArrayList<GetConsumerDetails>();
		List<GetIntegralDetails> IntegralDetails = new ArrayList<GetIntegralDetails>();
		List<ExchangeRecord> ExchangeRecords = new ArrayList<ExchangeRecord>();
	}

	// From seed.json.
	public S4ProjectSetting Setting;
	GetCardInfoResponse CardInfo;
	public GetSoftVersionResponse Version;
	GetQuestionnaireQuestionResponse Questionnaire;
	List<CarSeries> Series;
	List<CarModel> Models;
	List<Parts> Parts;
	List<Product> Products;
	List<CommonFault> Faults;
	List<Message> Messages;
	List<User> Users;

	transient Map<String, Client> Devices = new HashMap<String, Client>();
	transient int Seq = 1000;

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** PageIndex counts from 1 as the pagers send it (0 is the first page too); PageSize <= 0 gives all. */
	static <T> List<T> page(PageRequestBase r, PageResponseBase p, List<T> all) {
		p.PageIndex = r.PageIndex;
		p.PageSize = r.PageSize;
		p.Total = all.size();
		if (r.PageSize <= 0)
			return all;
		int from = Math.min(all.size(), Math.max(r.PageIndex - 1, 0) * r.PageSize);
		return all.subList(from, Math.min(all.size(), from + r.PageSize));
	}

	User user(RequestBase r) {
		for (User u : Users)
			if (!empty(r.SessionKey) && r.SessionKey.equals(u.Info.SessionKey))
				return u;
		return null;
	}

	/** The logged-in user, or LOGINTIMEOUT: a key that a later login or Quit ended is refused too. */
	User login(RequestBase r) {
		User u = user(r);
		if (u == null)
			throw new Fail(OpResultCode.LOGINTIMEOUT, "请先登录");
		return u;
	}

	/** The logged-in user, else the device by its UserID. */
	Client client(RequestBase r) {
		User u = user(r);
		if (u != null)
			return u;
		Client c = Devices.get(r.UserID);
		if (c == null)
			Devices.put(r.UserID, c = new Client());
		return c;
	}

	User find(String name) {
		for (User u : Users)
			if (!empty(name) && (name.equals(u.Info.Mobile) || name.equalsIgnoreCase(u.Info.LicensePlate)))
				return u;
		return null;
	}

	static Userinfo session(User u) {
		u.Info.SessionKey = UUID.randomUUID().toString();
		return u.Info;
	}

	// Account

	public RegisterResponse Register(RegisterRequest r) {
		if (empty(r.Mobile) || empty(r.Password))
			throw new Fail(OpResultCode.FAIL, "手机号和密码不能为空");
		if (find(r.Mobile) != null || find(r.LicensePlate) != null)
			throw new Fail(OpResultCode.FAIL, "该用户已注册");
		User u = new User();
		Userinfo i = u.Info = new Userinfo();
		i.UserCode = "U" + ++Seq;
		i.Mobile = r.Mobile;
		i.LicensePlate = r.LicensePlate;
		i.FrameNO = r.FrameNO;
		i.Name = r.Name;
		i.Sex = r.Sex;
		i.Birthday = r.Birthday;
		i.Region = r.Region;
		i.Email = r.Email;
		i.AccountIntegral = "0";
		i.AccountBalance = "0";
		u.Password = r.Password;
		u.Location = r.Location;
		u.Latitude = r.Latitude;
		u.Longitude = r.Longitude;
		Users.add(u);
		RegisterResponse p = new RegisterResponse();
		p.UserInfo = session(u);
		p.ProjectSetting = Setting;
		return p;
	}

	public LoginResponse Login(LoginRequest r) {
		User u = find(r.UserName);
		if (u == null || !u.Password.equals(r.Password))
			throw new Fail(OpResultCode.FAIL, "用户名或密码错误");
		if (u.Info.Status == 2)
			throw new Fail(OpResultCode.ACCOUNTFREEZE, "账号已注销");
		LoginResponse p = new LoginResponse();
		p.UserInfo = session(u);
		p.ProjectSetting = Setting;
		return p;
	}

	public QuitResponse Quit(QuitRequest r) {
		User u = user(r);
		if (u != null)
			u.Info.SessionKey = null;
		return new QuitResponse();
	}

	public ChangePasswordResponse ChangePassword(ChangePasswordRequest r) {
		User u = login(r);
		if (!u.Password.equals(r.OldPassword))
			throw new Fail(OpResultCode.FAIL, "原密码错误");
		if (empty(r.NewPassword))
			throw new Fail(OpResultCode.FAIL, "新密码不能为空");
		u.Password = r.NewPassword;
		ChangePasswordResponse p = new ChangePasswordResponse();
		p.UserInfo = u.Info;
		return p;
	}

	public SyncProfileResponse SyncProfile(SyncProfileRequest r) {
		User u = login(r);
		User o = find(r.Mobile);
		if (o != null && o != u)
			throw new Fail(OpResultCode.FAIL, "该手机号已被使用");
		if (!empty(r.Mobile))
			u.Info.Mobile = r.Mobile;
		u.Info.Email = r.Email;
		u.Info.Region = r.Region;
		SyncProfileResponse p = new SyncProfileResponse();
		p.UserInfo = u.Info;
		return p;
	}

	public SyncProfileTokenResponse SyncProfileToken(SyncProfileTokenRequest r) {
		Client c = client(r);
		c.Token = r.Token;
		c.TokenType = r.TokenType;
		return new SyncProfileTokenResponse();
	}

	public ResponseBase SyncProfileLocation(SyncProfileLocationRequest r) {
		Client c = client(r);
		c.Location = r.Location;
		c.Latitude = r.Latitude;
		c.Longitude = r.Longitude;
		return new ResponseBase();
	}

	public GetUserInfoResponse GetUserInfo(GetUserInfoRequest r) {
		GetUserInfoResponse p = new GetUserInfoResponse();
		p.UserInfo = login(r).Info;
		return p;
	}

	// Settings, version, membership

	public GetSettingResponse GetSetting(GetSettingRequest r) {
		GetSettingResponse p = new GetSettingResponse();
		p.ProjectSetting = Setting;
		return p;
	}

	public GetSoftVersionResponse GetSoftVersion(GetSoftVersionReqeust r) {
		return Version;
	}

	public GetTokenTypeResponse GetTokenType(GetTokenTypeRequest r) {
		GetTokenTypeResponse p = new GetTokenTypeResponse();
		p.TokenType = Setting.TokenType;
		return p;
	}

	public GetCardInfoResponse GetCardInfo(GetCardInfoRequest r) {
		return CardInfo;
	}

	/** CardType 1 gold, 2 silver; the application waits for the dealer, so CustomerLevel stays 0. */
	public ApplyForJoinMemberResponse ApplyForJoinMember(ApplyForJoinMemberRequest r) {
		User u = login(r);
		if (r.CardType != 1 && r.CardType != 2)
			throw new Fail(OpResultCode.FAIL, "请选择会员卡");
		if (u.Info.CardType != 0)
			throw new Fail(OpResultCode.FAIL, "您已申请过会员");
		u.Info.CardType = r.CardType;
		ApplyForJoinMemberResponse p = new ApplyForJoinMemberResponse();
		p.Title = "申请已提交";
		p.Content = "您的" + (r.CardType == 1 ? "金卡" : "银卡") + "会员申请已提交，请等待审核。";
		p.UserInfo = u.Info;
		p.ProjectSetting = Setting;
		return p;
	}

	// Catalogue

	public GetCarSeriesResponse GetCarSeries(GetCarSeriesRequest r) {
		GetCarSeriesResponse p = new GetCarSeriesResponse();
		p.CarSeriess = page(r, p, Series);
		return p;
	}

	public GetCarModelResponse GetCarModel(GetCarModelRequest r) {
		List<CarModel> all = new ArrayList<CarModel>();
		for (CarModel m : Models)
			if (m.CarSeriesId == r.CarSeriesId)
				all.add(m);
		GetCarModelResponse p = new GetCarModelResponse();
		p.CarModels = page(r, p, all);
		return p;
	}

	public GetCarPartsResponse GetCarParts(GetCarPartsRequest r) {
		GetCarPartsResponse p = new GetCarPartsResponse();
		p.Partss = page(r, p, Parts);
		return p;
	}

	public GetProductResponse GetProduct(GetProductRequest r) {
		GetProductResponse p = new GetProductResponse();
		p.Products = page(r, p, Products);
		return p;
	}

	public GetCommonFaultResponse GetCommonFault(GetCommonFaultRequest r) {
		String k = empty(r.KeyWord) ? "" : r.KeyWord.trim().toLowerCase();
		List<CommonFault> all = new ArrayList<CommonFault>();
		for (CommonFault f : Faults)
			if (f.Title.toLowerCase().contains(k) || f.Content.toLowerCase().contains(k))
				all.add(f);
		GetCommonFaultResponse p = new GetCommonFaultResponse();
		p.Faults = page(r, p, all);
		return p;
	}

	// Points mall and accounts

	public ExchangeResponse Exchange(ExchangeRequest r) {
		User u = login(r);
		Product d = null;
		for (Product x : Products)
			if (x.ProductId == r.ProductId)
				d = x;
		if (d == null)
			throw new Fail(OpResultCode.FAIL, "商品不存在");
		int points = Integer.parseInt(u.Info.AccountIntegral);
		if (points < d.Point)
			throw new Fail(OpResultCode.FAIL, "积分不足");
		u.Info.AccountIntegral = String.valueOf(points - d.Point);
		ExchangeRecord e = new ExchangeRecord();
		e.ExchangeRecordId = ++Seq;
		e.OrderNo = "DH" + e.ExchangeRecordId;
		e.Status = 1;
		e.ProductId = d.ProductId;
		e.ProductName = d.Name;
		e.ProductImagePath = d.ImagePath;
		e.ProductDescription = d.ProductDescription;
		e.ProductPoint = d.Point;
		e.CreateOrderDateTime = now();
		u.ExchangeRecords.add(0, e);
		GetIntegralDetails g = new GetIntegralDetails();
		g.IntegralId = ++Seq;
		g.IntegralType = 2;
		g.OriginalIntegral = points;
		g.CustomerIntegral = d.Point;
		g.CurrentIntegral = points - d.Point;
		g.CreateDateTime = e.CreateOrderDateTime;
		g.Comment = "兑换" + d.Name;
		u.IntegralDetails.add(0, g);
		return new ExchangeResponse();
	}

	public GetExchangeRecordsResponse GetExchangeRecords(GetExchangeRecordsRequest r) {
		GetExchangeRecordsResponse p = new GetExchangeRecordsResponse();
		p.ExchangeRecords = page(r, p, login(r).ExchangeRecords);
		return p;
	}

	public GetIntegralDetailsResponse AccountIntegral(GetIntegralDetailsRequest r) {
		GetIntegralDetailsResponse p = new GetIntegralDetailsResponse();
		p.IntegralDetails = page(r, p, login(r).IntegralDetails);
		return p;
	}

	public GetConsumerDetailsResponse GetConsumerDetails(GetConsumerDetailsRequest r) {
		GetConsumerDetailsResponse p = new GetConsumerDetailsResponse();
		p.ConsumerDetailss = page(r, p, login(r).ConsumerDetails);
		return p;
	}

	public GetCouponsResponse GetCoupons(GetCouponsRequest r) {
		GetCouponsResponse p = new GetCouponsResponse();
		p.Coupons = page(r, p, login(r).Coupons);
		return p;
	}

	// Service requests, newest first

	public AppointmentResponse Appointment(AppointmentRequest r) {
		if (empty(r.Name) || empty(r.Mobile) || empty(r.LicensePlate) || empty(r.ArrivalDate))
			throw new Fail(OpResultCode.FAIL, "请填写完整的预约信息");
		AppointmentOrder a = new AppointmentOrder();
		a.AppointmentId = ++Seq;
		a.ContactName = r.Name;
		a.Sex = r.Sex;
		a.ContactTel = r.Mobile;
		a.LicensePlate = r.LicensePlate;
		a.ArrivalDate = r.ArrivalDate + (empty(r.AppointmentTimeValue) ? "" : " " + r.AppointmentTimeValue);
		a.TripDistance = r.TripDistance;
		a.ServiceType = r.ServiceType;
		for (CarModel m : Models)
			for (CarSeries s : Series)
				if (m.CarModelId == r.CarModelId && s.CarSeriesId == m.CarSeriesId)
					a.CarSeriesName = s.Name + " " + m.Name;
		client(r).Appointments.add(0, a);
		return new AppointmentResponse();
	}

	public GetAppointmentHistoryResponse GetAppointmentHistory(GetAppointmentHistoryRequest r) {
		GetAppointmentHistoryResponse p = new GetAppointmentHistoryResponse();
		p.AppointmentOrders = page(r, p, client(r).Appointments);
		return p;
	}

	/** Logged in, the app sends only the place: the rest comes from the profile. A report is kept with whatever contact it carries. */
	public BreakdownResponse Breakdown(BreakdownRequest r) {
		Client c = client(r);
		Breakdown b = new Breakdown();
		b.Name = r.Name;
		b.Mobile = r.Mobile;
		b.LicensePlate = r.LicensePlate;
		if (c instanceof User) {
			Userinfo i = ((User) c).Info;
			b.Name = empty(b.Name) ? i.Name : b.Name;
			b.Mobile = empty(b.Mobile) ? i.Mobile : b.Mobile;
			b.LicensePlate = empty(b.LicensePlate) ? i.LicensePlate : b.LicensePlate;
		}
		b.BreakdownId = ++Seq;
		b.BreakdownDateTime = now();
		c.Breakdowns.add(0, b);
		return new BreakdownResponse();
	}

	public GetBreakdownsResponse GetBreakdowns(GetBreakdownsRequest r) {
		GetBreakdownsResponse p = new GetBreakdownsResponse();
		p.Breakdowns = page(r, p, client(r).Breakdowns);
		return p;
	}

	/** ComentType 0 complaint, 1 consultation, 2 question. */
	public ConsultResponse Consult(ConsultRequest r) {
		if (empty(r.Coment))
			throw new Fail(OpResultCode.FAIL, "请输入留言内容");
		if (r.ComentType < 0 || r.ComentType > 2)
			throw new Fail(OpResultCode.FAIL, "请选择留言类型");
		Consult c = new Consult();
		c.ConsultId = ++Seq;
		c.ConsultDatetime = now();
		c.ConsultContent = r.Coment;
		c.ConsultType = r.ComentType;
		client(r).Consults.add(0, c);
		return new ConsultResponse();
	}

	public GetConsultHistoryResponse GetConsultHistory(GetConsultHistoryRequest r) {
		GetConsultHistoryResponse p = new GetConsultHistoryResponse();
		p.Consults = page(r, p, client(r).Consults);
		return p;
	}

	/** The dealer's replies not yet fetched; each is delivered once. */
	public GetCustomerMessagesResponse GetCustomerMessages(GetCustomerMessagesRequest r) {
		Client c = client(r);
		GetCustomerMessagesResponse p = new GetCustomerMessagesResponse();
		p.Messages = new ArrayList<CustomerMessage>(c.Replies);
		c.Replies.clear();
		return p;
	}

	/**
	 * The dealer's side (tests play it): answers the newest unanswered consultation and queues the answer
	 * for its client. Returns its ConsultId, 0 if none is open.
	 */
	public synchronized int Reply(String Text) {
		List<Client> all = new ArrayList<Client>(Users);
		all.addAll(Devices.values());
		Consult open = null;
		Client owner = null;
		for (Client c : all)
			for (Consult x : c.Consults)
				if (x.ReplyContent == null && (open == null || x.ConsultId > open.ConsultId)) {
					open = x;
					owner = c;
				}
		if (open == null)
			return 0;
		open.ReplyContent = Text;
		open.ReplyDatetime = now();
		CustomerMessage m = new CustomerMessage();
		m.CustomerMessageId = String.valueOf(++Seq);
		m.MessageDate = open.ReplyDatetime;
		m.Message = Text;
		m.MessageType = open.ConsultType;
		owner.Replies.add(m);
		return open.ConsultId;
	}

	// Questionnaire

	public GetQuestionnaireQuestionResponse GetQuestionnaire(GetQuestionnaireQuestionRequest r) {
		return Questionnaire;
	}

	public ResponseBase SubmitQuestionnaire(AnswerQuestionnaireRequest r) {
		if (r.QuestionnaireId != Questionnaire.QuestionnaireId || r.AnswerItem == null)
			throw new Fail(OpResultCode.FAIL, "问卷不存在");
		for (QuestionnaireQuestion q : Questionnaire.Items) {
			boolean answered = false;
			for (AnswerQuestionnaire a : r.AnswerItem)
				answered |= a.QuestionnaireItemId == q.QuestionnaireItemId && !empty(a.Answer);
			if (q.IsRquired && !answered)
				throw new Fail(OpResultCode.FAIL, "请回答所有必答题");
		}
		client(r).Answers.add(r);
		return new ResponseBase();
	}

	// News messages: State and removal per client

	Message message(Client c, int id) {
		for (Message m : Messages)
			if (m.MessageId == id && !c.Removed.contains(id)) {
				Integer s = c.States.get(id);
				m.State = s == null ? 0 : s;
				return m;
			}
		throw new Fail(OpResultCode.FAIL, "消息不存在");
	}

	public GetMessagesResponse GetMessages(GetMessagesRequest r) {
		Client c = client(r);
		List<Message> all = new ArrayList<Message>();
		for (Message m : Messages)
			if (!c.Removed.contains(m.MessageId))
				all.add(message(c, m.MessageId));
		GetMessagesResponse p = new GetMessagesResponse();
		p.Messages = page(r, p, all);
		return p;
	}

	public GetMessageByIdResponse GetMessageById(GetMessageByIdRequest r) {
		GetMessageByIdResponse p = new GetMessageByIdResponse();
		p.Message = message(client(r), r.MessageId);
		return p;
	}

	/** ClickType 1 unlocked, 2 viewed; a state never goes back. */
	public ConfirmMessageResponse ConfirmMessage(ConfirmMessageRequest r) {
		Client c = client(r);
		Message m = message(c, r.MessageId);
		c.States.put(m.MessageId, Math.max(m.State, r.ClickType));
		return new ConfirmMessageResponse();
	}

	public ResponseBase RemoveMessage(RemoveMessageRequest r) {
		if (r.Ids == null || r.Ids.isEmpty())
			throw new Fail(OpResultCode.FAIL, "请选择消息");
		client(r).Removed.addAll(r.Ids);
		return new ResponseBase();
	}
}
