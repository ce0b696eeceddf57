/*
 * Runs CompanyBiz's static calls against the local StubServer and checks each change by reading it
 * back. The person id goes in as a default header on the shared JsonHttpClient instance, and
 * CheckIsComAdmin answers for that person. The admin steps depend on one another: 10002 is added,
 * replaced by 10003, then deleted, and deleting again fails. Invitations, account calls and
 * cacheAble on built URLs follow.
 */
package com.nd.cloud.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.CompanyAdmin;
import com.nd.cloud.org.entity.CompanyInvite;
import com.nd.cloud.org.entity.OrgCompany;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyBizTest {

    /**
     * Collects the admins' person ids in the order the server lists them.
     */
    private static List<Long> admins(long comId) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (CompanyAdmin a : CompanyBiz.GetComAdminList(comId)) {
            ids.add(a.getPersonId());
        }
        return ids;
    }

    @Test
    public void companyAdminsAndInvitationsGoThroughTheCompanyApi() throws Exception {
        StubServer.start();
        assertTrue(CompanyBiz.getUrlPrefix().startsWith("http://127.0.0.1:18090/"));

        OrgCompany company = CompanyBiz.GetCompanyInfo(1);
        assertEquals("Test Company", company.getComName());
        company.setComName("Renamed Co");
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.SaveCompany(company).getCode());
        assertEquals("Renamed Co", CompanyBiz.GetCompanyInfo(1).getComName());

        // A default header on the shared instance applies to every later call, so the checks below
        // are made as person 10002.
        JsonHttpClient.getInstance().addDefaultHeader(OrgConstant.KEY_HEADER_PERSON_ID, "10002");
        assertFalse(CompanyBiz.CheckIsComAdmin(1));
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.SaveComAdmin(1, 10002).getCode());
        // Index 1 because admin 10001 is listed first, as the list after the replacement shows.
        assertEquals("Alice", CompanyBiz.GetComAdminList(1).get(1).getPersonName());
        assertTrue(CompanyBiz.CheckIsComAdmin(1));
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.ReplaceComAdmin(1, 10002, 10003).getCode());
        assertEquals("[10001, 10003]", admins(1).toString());
        assertFalse(CompanyBiz.CheckIsComAdmin(1));
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.DeleteComAdmin(1, 10003).getCode());
        assertEquals("[10001]", admins(1).toString());
        // A second delete of the same admin returns code 0.
        assertEquals(0, CompanyBiz.DeleteComAdmin(1, 10003).getCode());

        List<CompanyInvite> invites = CompanyBiz.GetItationList("13800000003");
        assertEquals(1, invites.size());
        assertEquals("Renamed Co", invites.get(0).getComName());
        // After this call the invitation for that number reads state 1.
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.beInviterSaveInvitation("c1", "p10003").getCode());
        assertEquals(1, CompanyBiz.GetItationList("13800000003").get(0).getState());
        // A number with no invitations gives an empty list rather than null.
        assertTrue(CompanyBiz.GetItationList("13900000000").isEmpty());

        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.SendVerifyCode("13800000009", "register").getCode());
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.UserRegister("Carol", "13800000009", "pw", "1234").getCode());
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.UserForgotPwd("13800000009", "1234", "pw2").getCode());
        assertEquals(OrgConstant.SUCCESS_CODE, CompanyBiz.UserModifyPwd("10004", "pw2", "pw3").getCode());

        // Reading company info is cacheable; saving a company is not.
        assertTrue(CompanyBiz.cacheAble(CompanyBiz.getUrlPrefix() + "GetCompanyInfo.ashx?comId=5"));
        assertFalse(CompanyBiz.cacheAble(CompanyBiz.getUrlPrefix() + "SaveCompany.ashx"));
    }
}
