/*
 * Flat holder for OCR output, where each JSON key maps to a public String field. A key absent from
 * a response leaves its field null, so callers must null-check every value they read.
 */
package com.dorlemex.documentdetector.controller.server.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of this class needs nothing further once it
 * travels inside DocumentOcr.
 */
public class DocumentRetrievedOcr implements Serializable {

    @SerializedName("acc")
    public String acc;
    @SerializedName("assignmentYear")
    public String assignmentYear;
    @SerializedName("birthDate")
    public String birthDate;
    /**
     * Several values come with sibling fields ending in Mask and Origin, such as birthDate,
     * birthDateMask and birthDateOrigin. Each arrives as an independent string, and nothing here
     * links or validates them.
     */
    @SerializedName("birthDateMask")
    public String birthDateMask;
    @SerializedName("birthDateOrigin")
    public String birthDateOrigin;
    @SerializedName("birthPlace")
    public String birthPlace;
    @SerializedName("brandAndModel")
    public String brandAndModel;
    /**
     * Gson matches the SerializedName text exactly, so changing this annotation value would stop
     * the field from being filled.
     */
    @SerializedName("capacityPowerCilynders")
    public String capacityPowerCilynders;
    @SerializedName("category")
    public String category;
    @SerializedName("chassis")
    public String chassis;
    @SerializedName("classification")
    public String classification;
    @SerializedName("cnhIssueState")
    public String cnhIssueState;
    @SerializedName("cpf")
    public String cpf;
    @SerializedName("cpfMask")
    public String cpfMask;
    @SerializedName("crlvNumber")
    public String crlvNumber;
    @SerializedName("deliveryDate")
    public String deliveryDate;
    /**
     * Dates such as birthDate, issueDate and expirationDate stay raw strings with no parsing or
     * format check here. Any format problem surfaces only where a caller converts them.
     */
    @SerializedName("expirationDate")
    public String expirationDate;
    @SerializedName("fatherName")
    public String fatherName;
    @SerializedName("fatherNameOrigin")
    public String fatherNameOrigin;
    @SerializedName("firstDriverLicenseDate")
    public String firstDriverLicenseDate;
    @SerializedName("fuel")
    public String fuel;
    @SerializedName("gender")
    public String gender;
    @SerializedName("graphicName")
    public String graphicName;
    @SerializedName("issueDate")
    public String issueDate;
    @SerializedName("issueDateMask")
    public String issueDateMask;
    @SerializedName("issueDateOrigin")
    public String issueDateOrigin;
    @SerializedName("issueState")
    public String issueState;
    @SerializedName("issuingAuthority")
    public String issuingAuthority;
    @SerializedName("issuingCountry")
    public String issuingCountry;
    @SerializedName("manufactureYear")
    public String manufactureYear;
    @SerializedName("modelYear")
    public String modelYear;
    @SerializedName("motherName")
    public String motherName;
    @SerializedName("motherNameOrigin")
    public String motherNameOrigin;
    /**
     * Holds whatever text the service returns for this key, without any parsing into parts.
     */
    @SerializedName("mrz")
    public String mrz;
    @SerializedName("name")
    public String name;
    @SerializedName("nameOrigin")
    public String nameOrigin;
    @SerializedName("nationality")
    public String nationality;
    @SerializedName("nativeCountry")
    public String nativeCountry;
    @SerializedName("notes")
    public String notes;
    @SerializedName("parentsSeparator")
    public String parentsSeparator;
    @SerializedName("placeOfIssue")
    public String placeOfIssue;
    @SerializedName("plate")
    public String plate;
    @SerializedName("predominantColor")
    public String predominantColor;
    @SerializedName("previousPlateAndState")
    public String previousPlateAndState;
    @SerializedName("registrationNumber")
    public String registrationNumber;
    @SerializedName("renachNumber")
    public String renachNumber;
    @SerializedName("renavamCode")
    public String renavamCode;
    @SerializedName("rg")
    public String rg;
    @SerializedName("rgIssueState")
    public String rgIssueState;
    @SerializedName("rgIssuingAuthority")
    public String rgIssuingAuthority;
    @SerializedName("rgMask")
    public String rgMask;
    @SerializedName("rgOrigin")
    public String rgOrigin;
    @SerializedName("rne")
    public String rne;
    @SerializedName("securityNumber")
    public String securityNumber;
    @SerializedName("type")
    public String type;
    @SerializedName("validity")
    public String validity;
    @SerializedName("via")
    public String via;
    @SerializedName("referenceDocument")
    public String referenceDocument;
    @SerializedName("rntrc")
    public String rntrc;
    @SerializedName("mirrorNumber")
    public String mirrorNumber;
    /**
     * The two filenames are strings read from the response. They are separate from the image
     * strings sent in DocumentOcrParamImage.
     */
    @SerializedName("filenameFront")
    public String filenameFront;
    @SerializedName("filenameBack")
    public String filenameBack;
    /**
     * Read from its own key and kept apart from cpf; nothing here merges the two.
     */
    @SerializedName("cpfCnpj")
    public String cpfCnpj;
}
