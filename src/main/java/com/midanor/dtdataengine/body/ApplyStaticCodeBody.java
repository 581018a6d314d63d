/*
 * Gathers an application as sixteen write-only strings: the applicant's name, card code and type,
 * phone, photo and location, an agent's name, phone and card details, plus type, relation,
 * validityFlag and a second name field. Each setter stores its argument unchanged, and no method
 * reads the fields back, so the class checks neither completeness nor format.
 */
package com.midanor.dtdataengine.body;

public class ApplyStaticCodeBody {

    private String type;
    private String userName;
    private String cardCode;
    private String phone;
    private String cardType;
    private String photo;
    private String city;
    private String area;
    private String address;
    /**
     * The four agent fields are independent of the applicant fields; leaving them unset keeps them
     * null.
     */
    private String agentName;
    private String agentPhone;
    private String agentCardCode;
    private String agentCardType;
    private String relation;
    private String validityFlag;
    /**
     * Separate from userName; the two are set by different setters and nothing copies one into the
     * other.
     */
    private String name;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public void setAgentCardCode(String agentCardCode) {
        this.agentCardCode = agentCardCode;
    }

    public void setAgentCardType(String agentCardType) {
        this.agentCardType = agentCardType;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setValidityFlag(String validityFlag) {
        this.validityFlag = validityFlag;
    }

    public void setName(String name) {
        this.name = name;
    }
}
