/*
 * Converts the string fields of a Sysuser, an Entry or a Branches by passing each one through
 * DES2.decryptDES with one fixed key. All three DES2Conversion overloads follow one pattern: each
 * listed field that is non-null and non-empty gets the returned value through its setter. The
 * object passed in is the one returned, so the caller's object changes in place. A failure on one
 * field prints the stack trace and leaves that field as it was, and the remaining fields are still
 * processed. Each object should go through its overload once, since a second pass feeds converted
 * values back into DES2.decryptDES.
 */
package com.prilevo.security.entity;

import com.prilevo.security.util.DES2;

public class DES2ConversionEntity {

    /**
     * Converts phone, email, realName, idCard, creditCode, bcreditCode and financialCode of a
     * Sysuser and leaves its other fields untouched; a null ue throws NullPointerException at the
     * first getter.
     */
    public static Sysuser DES2Conversion(Sysuser ue) {
        // Due is the same instance as ue, not a copy, so the returned Sysuser and the argument are
        // one object.
        Sysuser Due = ue;
        // Null and empty strings are skipped; for example an empty phone stays empty and
        // DES2.decryptDES is never called for it.
        if (ue.getPhone() != null && ue.getPhone().length() != 0) {
            try {
                // The same literal key is passed for every field of every type in this class, so
                // changing it means changing every call here.
                Due.setPhone(DES2.decryptDES(ue.getPhone(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ue.getEmail() != null && ue.getEmail().length() != 0) {
            try {
                Due.setEmail(DES2.decryptDES(ue.getEmail(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ue.getRealName() != null && ue.getRealName().length() != 0) {
            try {
                Due.setRealName(DES2.decryptDES(ue.getRealName(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ue.getIdCard() != null && ue.getIdCard().length() != 0) {
            try {
                Due.setIdCard(DES2.decryptDES(ue.getIdCard(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ue.getCreditCode() != null && ue.getCreditCode().length() != 0) {
            try {
                Due.setCreditCode(DES2.decryptDES(ue.getCreditCode(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ue.getBcreditCode() != null && ue.getBcreditCode().length() != 0) {
            try {
                Due.setBcreditCode(DES2.decryptDES(ue.getBcreditCode(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ue.getFinancialCode() != null && ue.getFinancialCode().length() != 0) {
            try {
                Due.setFinancialCode(DES2.decryptDES(ue.getFinancialCode(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Due;
    }

    /**
     * Converts fourteen fields of an Entry: card number, card photo, user photo, card expiry, the
     * three unawares fields, both names, blank serial number, birthday, creditCode, address and
     * phone; realName, id and the audit fields are left as received.
     */
    public static Entry DES2Conversion(Entry ee) {
        // Dee aliases ee, so the Entry the caller holds is the one that changes.
        Entry Dee = ee;
        if (ee.getCardNumber() != null && ee.getCardNumber().length() != 0) {
            try {
                Dee.setCardNumber(DES2.decryptDES(ee.getCardNumber(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Photo fields get the same string conversion as text fields, and the returned string
        // replaces the stored value unchanged.
        if (ee.getCardPhoto() != null && ee.getCardPhoto().length() != 0) {
            try {
                Dee.setCardPhoto(DES2.decryptDES(ee.getCardPhoto(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getUserPhoto() != null && ee.getUserPhoto().length() != 0) {
            try {
                Dee.setUserPhoto(DES2.decryptDES(ee.getUserPhoto(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getCardExpirationTime() != null && ee.getCardExpirationTime().length() != 0) {
            try {
                Dee.setCardExpirationTime(DES2.decryptDES(ee.getCardExpirationTime(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getUnawaresPhone() != null && ee.getUnawaresPhone().length() != 0) {
            try {
                Dee.setUnawaresPhone(DES2.decryptDES(ee.getUnawaresPhone(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getUnawaresUnit() != null && ee.getUnawaresUnit().length() != 0) {
            try {
                Dee.setUnawaresUnit(DES2.decryptDES(ee.getUnawaresUnit(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getUnawaresName() != null && ee.getUnawaresName().length() != 0) {
            try {
                Dee.setUnawaresName(DES2.decryptDES(ee.getUnawaresName(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getEnglishName() != null && ee.getEnglishName().length() != 0) {
            try {
                Dee.setEnglishName(DES2.decryptDES(ee.getEnglishName(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getChanaName() != null && ee.getChanaName().length() != 0) {
            try {
                Dee.setChanaName(DES2.decryptDES(ee.getChanaName(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getBlankSerialNumber() != null && ee.getBlankSerialNumber().length() != 0) {
            try {
                Dee.setBlankSerialNumber(DES2.decryptDES(ee.getBlankSerialNumber(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getBirthday() != null && ee.getBirthday().length() != 0) {
            try {
                Dee.setBirthday(DES2.decryptDES(ee.getBirthday(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getCreditCode() != null && ee.getCreditCode().length() != 0) {
            try {
                Dee.setCreditCode(DES2.decryptDES(ee.getCreditCode(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getAddress() != null && ee.getAddress().length() != 0) {
            try {
                Dee.setAddress(DES2.decryptDES(ee.getAddress(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ee.getPhone() != null && ee.getPhone().length() != 0) {
            try {
                Dee.setPhone(DES2.decryptDES(ee.getPhone(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Dee;
    }

    /**
     * Only creditCode and financialCode of a Branches are converted; its other fields are returned
     * as received.
     */
    public static Branches DES2Conversion(Branches be) {
        // Dbe aliases be, so the conversion happens on the caller's object.
        Branches Dbe = be;
        if (be.getCreditCode() != null && be.getCreditCode().length() != 0) {
            try {
                Dbe.setCreditCode(DES2.decryptDES(be.getCreditCode(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (be.getFinancialCode() != null && be.getFinancialCode().length() != 0) {
            try {
                Dbe.setFinancialCode(DES2.decryptDES(be.getFinancialCode(), "CHANGEME"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Dbe;
    }

}
