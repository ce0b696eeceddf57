/*
 * Gathers the shared string and int constants of the org component. These are the namespace and
 * component name, the page names under it, and the keys for request parameters and for company and
 * people data. They also include HTTP header names, the success code, and the codes for member
 * state and department assignment. Nothing here computes a value; the constants matter only where
 * other code compares or looks them up, so changing one changes what those lookups match.
 */
package com.nd.cloud.org;

import com.nd.sdp.imapp.fix.Hack;

public class OrgConstant {
    public static final String NAME_SPACE = "com.nd.cloudoffice";

    /**
     * The COMPONENT_ constants are bare names with no namespace in them; the namespace is kept
     * separately in NAME_SPACE.
     */
    public static final String COMPONENT_NAME = "org";
    public static final String COMPONENT_ENTERPRISE_PAGE = "enterprisePage";
    public static final String COMPONENT_MGR_ENTERPRISE_PAGE = "mgrEnterprisePage";
    public static final String COMPONENT_CHOICE_PEOPLE = "choicePeople";
    public static final String COMPONENT_CHOICE_DEPARTMENT = "choiceDepartment";
    public static final String COMPONENT_DISPLAY_PEOPLE = "displayPeopleById";
    public static final String COMPONENT_DISPLAY_COMPANY = "displayCompanyById";
    public static final String COMPONENT_CHOICE_DATETIME = "choiceDateTime";
    public static final String COMPONENT_CHOICE_DATE = "choiceDate";
    public static final String COMPONENT_CHOICE_TIME = "choiceTime";
    public static final String COMPONENT_ENTRANCE = "entrance";

    //        人员查询参数
    public static final String KEY_QUERY_PEOPLE_COLUMNS = "org_people_columns";  //查询人员返回的字段名
    /**
     * This key and the ones below are plain strings; each one matches only where other code uses
     * the same text, so renaming a value breaks the pairing silently.
     */
    public static final String KEY_SYNC_BEFORE_LOAD_ORGANIZATION = "sync_before_load_organization";  //在加载之前同步组织架构

    public static final String KEY_COMPANY = "org_company";  //公司信息key
    public static final String KEY_COMPANY_ID = "org_company_id";
    public static final String KEY_PEOPLE = "org_people";  //人员信息key
    public static final String KEY_PEOPLE_ID = "org_people_id";  //人员ID

    public static final String KEY_DISPLAY_ALL_BTN = "org_display_all";  //显示全部
    public static final String KEY_EXCLUDE_PEOPLE = "exclude_org_people_id";  //排除人员ID
    public static final String KEY_INCLUDE_PEOPLE = "include_org_people_id";  //包含人员ID

    public static final String KEY_ENABLE_DEPARTMENT_IDS = "enable_department_ids"; // 启用部门

    public static final String KEY_DISPLAY_TOP_DEPARTMENT = "display_top_department";  //显示顶级部门

    /**
     * These four are header names only; the ids sent under them are not held in this class.
     */
    public static final String KEY_HEADER_COM_ID = "Nd-CompanyId";
    public static final String KEY_HEADER_ORG_ID = "Nd-CompanyOrgId";
    public static final String KEY_HEADER_PERSON_ID = "PersonId";
    public static final String KEY_HEADER_UC_ID = "Nd-UcUid";
    public static final int SUCCESS_CODE = 1;

    /**
     * The state codes are not contiguous: 4 to 9 are unused and undistributed is 10. Code that
     * loops over a range, or indexes an array by state, cannot assume the states run 0 to 3 plus
     * one more.
     */
    public static final int MEMBER_STATE_UNAVAILABLE = 0;  //不可用
    public static final int MEMBER_STATE_WORKING = 1;  //在职
    public static final int MEMBER_STATE_TURNOVER = 2;  //离职
    public static final int MEMBER_STATE_REFUSED = 3;  //拒绝接受邀请
    public static final int MEMBER_STATE_UNDISTRIBUTED = 10;  //未分配，还没有进行部门划分

    /**
     * Assignment uses 1 and 2 rather than 1 and 0, so a value of 0 matches neither constant.
     */
    public static final int MEMBER_DISTRIBUTED_YES = 1;  //已经分配到部门
    public static final int MEMBER_DISTRIBUTED_NO = 2;  //未分配到部门

    /**
     * The constructor is public, so instances can be created, though every other member is static.
     */
    public OrgConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
