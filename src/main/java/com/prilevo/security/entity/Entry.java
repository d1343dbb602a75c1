/*
 * A flat bean of 33 string fields, each with a plain getter and setter and no validation, so
 * dates, flags and ids all arrive as text. DES2ConversionEntity.DES2Conversion(Entry) rewrites
 * fourteen of these fields in place, so until that call runs they hold whatever was set. The other
 * fields are never touched by that method. The explicit serialVersionUID keeps Java serialization
 * from computing an id from the class shape, so adding a field does not by itself break reading
 * older serialized instances.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 重点人房主，入住，退租查询的返回数据
 */
public class Entry implements Serializable {
    /**
     * 序列号
     */
    private static final long serialVersionUID = 5907507351325687963L;

    /**
     * id and certificateId are kept as text and are never converted by DES2ConversionEntity.
     */
    private String id;

    private String certificateId;

    /**
     * cardNumber is one of the fields DES2Conversion(Entry) replaces in place; a null or empty
     * value is left as it is.
     */
    private String cardNumber;

    private String englishName;

    /**
     * chanaName is converted along with englishName, and either keeps its original text if its own
     * conversion throws.
     */
    private String chanaName;

    /**
     * birthday is a string, not a date type, and goes through DES2.decryptDES like the other
     * converted fields; no date parsing happens in this class.
     */
    private String birthday;

    private String sex;

    private String nationalityId;

    private String phone;

    private String address;

    /**
     * All three unawares fields are converted by DES2Conversion(Entry).
     */
    private String unawaresName;

    private String unawaresPhone;

    private String unawaresUnit;

    private String createTime;

    /**
     * isApply is a string flag, and no values are checked here.
     */
    private String isApply;

    /**
     * blankSerialNumber is converted by DES2Conversion(Entry).
     */
    private String blankSerialNumber;

    private String Audittime;//审核时间

    private String AuditState;//审核状态

    private String AuditNote;//审核内容

    /**
     * userPhoto and cardPhoto are plain strings and both go through DES2Conversion(Entry) like the
     * text fields.
     */
    private String userPhoto;//图片

    private String cardPhoto;

    private String type;

    private String nationalityName;

    private String certificateName;

    /**
     * realName is not among the fields DES2Conversion(Entry) converts, unlike the realName of
     * Sysuser.
     */
    private String realName;

    private String unitName;

    private String branchesName;

    private String homeplace;//籍贯

    /**
     * cardExpirationTime is text and is converted by DES2Conversion(Entry); nothing here compares
     * it with the current time.
     */
    private String cardExpirationTime;//证件到期时间

    private String area;//所在片区

    private String permanentState;//放弃城镇户口

    private String baddress;//常用地址

    private String creditCode;//身份证号码

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChanaName() {
        return chanaName;
    }

    public void setChanaName(String chanaName) {
        this.chanaName = chanaName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnawaresName() {
        return unawaresName;
    }

    public void setUnawaresName(String unawaresName) {
        this.unawaresName = unawaresName;
    }

    public String getUnawaresPhone() {
        return unawaresPhone;
    }

    public void setUnawaresPhone(String unawaresPhone) {
        this.unawaresPhone = unawaresPhone;
    }

    public String getUnawaresUnit() {
        return unawaresUnit;
    }

    public void setUnawaresUnit(String unawaresUnit) {
        this.unawaresUnit = unawaresUnit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getBlankSerialNumber() {
        return blankSerialNumber;
    }

    public void setBlankSerialNumber(String blankSerialNumber) {
        this.blankSerialNumber = blankSerialNumber;
    }

    public String getAudittime() {
        return Audittime;
    }

    /**
     * The setter assigns without this. because the parameter differs from the field Audittime only
     * in the case of its first letter; the same holds for the AuditState and AuditNote setters.
     */
    public void setAudittime(String audittime) {
        Audittime = audittime;
    }

    public String getAuditState() {
        return AuditState;
    }

    public void setAuditState(String auditState) {
        AuditState = auditState;
    }

    public String getAuditNote() {
        return AuditNote;
    }

    public void setAuditNote(String auditNote) {
        AuditNote = auditNote;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public void setNationalityName(String nationalityName) {
        this.nationalityName = nationalityName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBranchesName() {
        return branchesName;
    }

    public void setBranchesName(String branchesName) {
        this.branchesName = branchesName;
    }

    public String getHomeplace() {
        return homeplace;
    }

    public void setHomeplace(String homeplace) {
        this.homeplace = homeplace;
    }

    public String getCardExpirationTime() {
        return cardExpirationTime;
    }

    public void setCardExpirationTime(String cardExpirationTime) {
        this.cardExpirationTime = cardExpirationTime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPermanentState() {
        return permanentState;
    }

    public void setPermanentState(String permanentState) {
        this.permanentState = permanentState;
    }

    public String getBaddress() {
        return baddress;
    }

    public void setBaddress(String baddress) {
        this.baddress = baddress;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }
}
