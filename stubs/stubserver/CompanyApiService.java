// Stand-in for the cloud-office company API server (the "*.ashx" endpoints CompanyBiz calls), under
// /company/: companies, their administrators and invitations kept in memory, seeded from
// stubs/data/company.json. Sign-in parts (register, passwords, verify codes) are accepted and recorded.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompanyApiService implements HttpHandler {
    public static final String PREFIX = "/company/";
    private static final int SUCCESS = 1;

    private final ArrayNode companies;
    private final ArrayNode people;
    private final ArrayNode admins;
    private final ArrayNode invitations;
    /** The sign-in requests received, as {method, params}. */
    public final List<ObjectNode> accountRequests = new ArrayList<>();

    public CompanyApiService() throws IOException {
        JsonNode seed = StubServer.seed("company");
        companies = (ArrayNode) seed.get("companies");
        people = (ArrayNode) seed.get("people");
        admins = (ArrayNode) seed.get("admins");
        invitations = (ArrayNode) seed.get("invitations");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring(PREFIX.length()).replace(".ashx", "");
        Map<String, String> p = StubServer.params(ex.getRequestURI().getRawQuery());
        String body = StubServer.body(ex);
        long comId = p.containsKey("comId") ? Long.parseLong(p.get("comId")) : 0;
        switch (method) {
            case "SaveCompany": {
                ObjectNode company = (ObjectNode) StubServer.JSON.readTree(body);
                ObjectNode old = find(companies, "comId", company.path("comId").asLong());
                if (old != null) {
                    old.setAll(company);
                } else {
                    company.put("comId", nextComId());
                    companies.add(company);
                }
                StubServer.send(ex, 200, result(SUCCESS, "saved"));
                return;
            }
            case "GetCompanyInfo": {
                ObjectNode company = find(companies, "comId", comId);
                StubServer.send(ex, company == null ? 404 : 200, company == null ? "" : company);
                return;
            }
            case "SaveComAdmin": {
                long personId = Long.parseLong(p.get("personId"));
                if (find(companies, "comId", comId) == null || person(personId) == null) {
                    StubServer.send(ex, 200, result(0, "no such company or person"));
                    return;
                }
                if (admin(comId, personId) == null) {
                    admins.addObject().put("comId", comId).put("personId", personId);
                }
                StubServer.send(ex, 200, result(SUCCESS, "added"));
                return;
            }
            case "ReplaceComAdmin": {
                ObjectNode admin = admin(comId, Long.parseLong(p.get("personId")));
                long bePersonId = Long.parseLong(p.get("bePersonId"));
                if (admin == null || person(bePersonId) == null) {
                    StubServer.send(ex, 200, result(0, "no such administrator or person"));
                    return;
                }
                admin.put("personId", bePersonId);
                StubServer.send(ex, 200, result(SUCCESS, "replaced"));
                return;
            }
            case "DeleteComAdmin": {
                ObjectNode admin = admin(comId, Long.parseLong(p.get("personId")));
                for (Iterator<JsonNode> it = admins.elements(); it.hasNext(); ) {
                    if (it.next() == admin) {
                        it.remove();
                    }
                }
                StubServer.send(ex, 200, result(admin == null ? 0 : SUCCESS, admin == null ? "not an administrator" : "deleted"));
                return;
            }
            case "GetComAdminList": {
                ArrayNode list = StubServer.JSON.createArrayNode();
                for (JsonNode a : admins) {
                    if (a.path("comId").asLong() == comId) {
                        ObjectNode person = person(a.path("personId").asLong());
                        list.addObject().put("comId", comId).put("personId", a.path("personId").asLong())
                                .put("personName", person == null ? null : person.path("personName").asText());
                    }
                }
                StubServer.send(ex, 200, list);
                return;
            }
            case "CheckIsComAdmin": {
                // the person asking is named by the "PersonId" header the client sends with every request
                String personId = ex.getRequestHeaders().getFirst("PersonId");
                boolean isAdmin = personId != null && admin(comId, Long.parseLong(personId)) != null;
                StubServer.send(ex, 200, String.valueOf(isAdmin));
                return;
            }
            case "GetItationList": {
                ArrayNode list = StubServer.JSON.createArrayNode();
                for (JsonNode i : invitations) {
                    if (!p.containsKey("sMobile") || p.get("sMobile").equals(i.path("mobile").asText())) {
                        ObjectNode company = find(companies, "comId", i.path("comId").asLong());
                        ObjectNode copy = i.deepCopy();
                        list.add(copy.put("comName", company == null ? null : company.path("comName").asText()));
                    }
                }
                StubServer.send(ex, 200, list);
                return;
            }
            case "beInviterSaveInvitation": {
                ObjectNode invitation = find(invitations, "comIdPw", p.get("comIdPw"));
                boolean found = invitation != null && invitation.path("personIdPw").asText().equals(p.get("personIdPw"));
                if (found) {
                    invitation.put("state", 1);
                }
                StubServer.send(ex, 200, result(found ? SUCCESS : 0, found ? "accepted" : "no such invitation"));
                return;
            }
            case "UserModifyPwd":
            case "SendVerifyCode":
            case "UserForgotPwd":
            case "UserRegister": {
                ObjectNode params = StubServer.JSON.valueToTree(p);
                if (!body.isEmpty()) {
                    params.setAll((ObjectNode) StubServer.JSON.readTree(body));
                }
                accountRequests.add(StubServer.JSON.createObjectNode().put("method", method).set("params", params));
                StubServer.send(ex, 200, result(SUCCESS, "ok"));
                return;
            }
            default:
                StubServer.send(ex, 404, result(0, "no endpoint " + method));
        }
    }

    private static ObjectNode result(int code, String message) {
        return StubServer.JSON.createObjectNode().put("code", code).put("message", message);
    }

    private static ObjectNode find(ArrayNode list, String field, Object value) {
        for (JsonNode n : list) {
            if (n.path(field).asText().equals(String.valueOf(value))) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private ObjectNode person(long personId) {
        return find(people, "personId", personId);
    }

    private ObjectNode admin(long comId, long personId) {
        for (JsonNode a : admins) {
            if (a.path("comId").asLong() == comId && a.path("personId").asLong() == personId) {
                return (ObjectNode) a;
            }
        }
        return null;
    }

    private long nextComId() {
        long max = 0;
        for (JsonNode c : companies) {
            max = Math.max(max, c.path("comId").asLong());
        }
        return max + 1;
    }
}
