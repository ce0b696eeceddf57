/*
 * Wraps the company service endpoints as static, blocking calls. Each call builds its URL from the
 * prefix GlobalVariables gives for CompanyApi, plus the method name and .ashx. It puts its
 * arguments into a HashMap as strings and passes the URL, the map and the result type to the
 * shared JsonHttpClient. Reads and most admin changes use GET; saving the company, invitations and
 * password or account actions use POST. Failures reach callers as IOException thrown by the
 * client, and cacheAble tells callers whether a URL is one of the two cacheable reads.
 */
package com.nd.cloud.org.business;

import android.text.TextUtils;

import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.CompanyAdmin;
import com.nd.cloud.org.entity.CompanyInvite;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 公司接口
 */
public class CompanyBiz {

	public CompanyBiz() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final String getUrlPrefix() {
		// The prefix is fetched on every call, so a prefix changed at runtime shows up in the next
		// URL built.
		return GlobalVariables.getModulePrefix("CompanyApi");
	}

	public static boolean cacheAble(String url) {
		// Matching is by prefix, so a URL with a query string still matches; for example, the
		// prefix plus GetCompanyInfo.ashx?comId=5 returns true. A null url throws
		// NullPointerException.
		return url.startsWith(getUrl("GetCompanyInfo")) || url.startsWith(getUrl("GetComAdminList"));
	}

	private static final String getUrl(String method) {
		// For example, SaveCompany becomes the prefix plus SaveCompany.ashx. No separator is
		// inserted, so any slash must already end the prefix.
		return getUrlPrefix() + method + ".ashx";
	}

	/**
	 * Joins the items with commas and no spaces, so [1, 2, 3] becomes 1,2,3. An empty list gives
	 * an empty string.
	 */
	private static final String joinParams(List<String> stringList) {
		StringBuilder builder = new StringBuilder();
		for (String item : stringList) {
			if (builder.length() != 0) {
				builder.append(",");
			}
			builder.append(item);
		}
		return builder.toString();
	}

	/**
	 * 保存修改的企业信息
	 * 
	 * @param company
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq SaveCompany(OrgCompany company) throws IOException {
		String url = getUrl("SaveCompany");
		// The company object itself is passed as the request body, unlike the later POST calls,
		// which pass maps.
		AbstractReq ret = JsonHttpClient.getInstance().post(url, company, AbstractReq.class);
		return ret;
	}

	/**
	 * 获取企业信息
	 * 
	 * @param comId
	 * @return
	 * @throws IOException
	 */
	public static OrgCompany GetCompanyInfo(long comId) throws IOException {
		String url = getUrl("GetCompanyInfo");
		HashMap<String, String> m = new HashMap<String, String>();
		// The id is sent as a decimal string with no range check, so 0 or a negative id reaches
		// the server unchanged.
		m.put("comId", String.valueOf(comId));
		OrgCompany ret = JsonHttpClient.getInstance().get(url, m, OrgCompany.class);
		return ret;
	}

	/**
	 * 增加管理员
	 * 
	 * @param comId
	 * @param personId
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq SaveComAdmin(long comId, long personId) throws IOException {
		String url = getUrl("SaveComAdmin");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("comId", String.valueOf(comId));
		m.put("personId", String.valueOf(personId));
		AbstractReq ret = JsonHttpClient.getInstance().get(url, m, AbstractReq.class);
		return ret;
	}

	/**
	 * 替换管理员
	 * 
	 * @param comId
	 * @param personId
	 * @param bePersonId
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq ReplaceComAdmin(long comId, long personId, long bePersonId) throws IOException {
		String url = getUrl("ReplaceComAdmin");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("comId", String.valueOf(comId));
		m.put("personId", String.valueOf(personId));
		m.put("bePersonId", String.valueOf(bePersonId));
		AbstractReq ret = JsonHttpClient.getInstance().get(url, m, AbstractReq.class);
		return ret;
	}

	/**
	 * 删除管理员
	 * 
	 * @param comId
	 * @param personId
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq DeleteComAdmin(long comId, long personId) throws IOException {
		String url = getUrl("DeleteComAdmin");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("comId", String.valueOf(comId));
		m.put("personId", String.valueOf(personId));
		AbstractReq ret = JsonHttpClient.getInstance().get(url, m, AbstractReq.class);
		return ret;
	}

	/**
	 * 获取管理员列表
	 * 
	 * @param comId
	 * @return
	 * @throws IOException
	 */
	public static List<CompanyAdmin> GetComAdminList(long comId) throws IOException {
		String url = getUrl("GetComAdminList");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("comId", String.valueOf(comId));
		List<CompanyAdmin> ret = JsonHttpClient.getInstance().getList(url, m, CompanyAdmin.class);
		return ret;
	}

	/**
	 * 判断是否为公司管理员
	 * 
	 * @param comId
	 * @return
	 * @throws IOException
	 */
	public static boolean CheckIsComAdmin(long comId) throws IOException {
		String url = getUrl("CheckIsComAdmin");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("comId", String.valueOf(comId));
		// The reply is parsed as a Boolean and unboxed on return, so a null result throws
		// NullPointerException instead of yielding false.
		Boolean ret = JsonHttpClient.getInstance().get(url, m, Boolean.class);
		return ret;
	}

	/**
	 * 保存被邀请人接受或拒绝邀请
	 * 
	 * @param comIdPw
	 * @param personIdPw
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq beInviterSaveInvitation(String comIdPw, String personIdPw) throws IOException {
		String url = getUrl("beInviterSaveInvitation");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("comIdPw", comIdPw);
		m.put("personIdPw", personIdPw);
		// Only this POST uses the overload with a fifth argument, false; what that flag changes is
		// decided inside JsonHttpClient.
		AbstractReq ret = JsonHttpClient.getInstance().post(url, m, null, AbstractReq.class, false);
		return ret;
	}

	/**
	 * 获取邀请记录
	 * 
	 * @param sMobile
	 * @return
	 * @throws IOException
	 */
	public static List<CompanyInvite> GetItationList(String sMobile) throws IOException {
		String url = getUrl("GetItationList");
		HashMap<String, String> m = new HashMap<String, String>();
		// A null or empty mobile leaves the map empty, so the request is sent without sMobile
		// rather than with a blank value.
		if (!TextUtils.isEmpty(sMobile)) {
			m.put("sMobile", sMobile);
		}
		List<CompanyInvite> ret = JsonHttpClient.getInstance().getList(url, m, CompanyInvite.class);
		return ret;
	}

	/**
	 * 修改密码
	 * 
	 * @param personId
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq UserModifyPwd(String personId, String oldPassword, String newPassword) throws IOException {
		String url = getUrl("UserModifyPwd");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("personId", personId);
		m.put("oldPassword", oldPassword);
		m.put("newPassword", newPassword);
		// Here, as in beInviterSaveInvitation, the map is the third argument and null the fourth,
		// while UserForgotPwd and UserRegister reverse them. JsonHttpClient treats the two
		// positions differently, so keep each call's order when editing.
		AbstractReq ret = JsonHttpClient.getInstance().post(url, m, null, AbstractReq.class);
		return ret;
	}

	/**
	 * 发送验证码
	 * 
	 * @param sMobile
	 *            手机号码
	 * @param opType
	 *            操作类型
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq SendVerifyCode(String sMobile, String opType) throws IOException {
		String url = getUrl("SendVerifyCode");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("sMobile", sMobile);
		m.put("opType", opType);
		AbstractReq ret = JsonHttpClient.getInstance().get(url, m, AbstractReq.class);
		return ret;
	}

	/**
	 * 用户忘记密码
	 * 
	 * @param SMobile
	 *            手机号码
	 * @param SCheckCode
	 *            验证码
	 * @param SPassword
	 *            新密码
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq UserForgotPwd(String SMobile, String SCheckCode, String SPassword) throws IOException {
		String url = getUrl("UserForgotPwd");
		HashMap<String, String> m = new HashMap<String, String>();
		// These keys begin with a capital S, unlike sMobile in SendVerifyCode and GetItationList,
		// and the server receives the keys exactly as written.
		m.put("SMobile", SMobile);
		m.put("SCheckCode", SCheckCode);
		m.put("SPassword", SPassword);
		AbstractReq ret = JsonHttpClient.getInstance().post(url, null, m, AbstractReq.class);
		return ret;
	}

	/**
	 * 用户注册
	 * 
	 * @param SPersonName
	 *            名字
	 * @param SMobile
	 *            手机号码
	 * @param SPassWord
	 *            初始密码
	 * @param SCheckCode
	 *            验证码
	 * @return
	 * @throws IOException
	 */
	public static AbstractReq UserRegister(String SPersonName, String SMobile, String SPassWord, String SCheckCode) throws IOException {
		String url = getUrl("UserRegister");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("SPersonName", SPersonName);
		m.put("SMobile", SMobile);
		// The map key is SPassword while the argument is SPassWord; only the key text is sent, and
		// it matches the key in UserForgotPwd.
		m.put("SPassword", SPassWord);
		m.put("SCheckCode", SCheckCode);
		AbstractReq ret = JsonHttpClient.getInstance().post(url, null, m, AbstractReq.class);
		return ret;
	}
}
