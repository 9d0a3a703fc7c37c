/*
 * Carries the shop-opening form through its steps as one Parcelable object. The constructors fill
 * the step-one fields, and the longest one also fills the shop fields. Setters add the later-step
 * values, and the steps read the form back through the getters. Many getters are aliases that
 * return the same field under another name, or another step's field, so one field's value reaches
 * every getter that reads it. In the parcel, all the strings are flattened into one array in a
 * fixed order.
 */
package com.mimeria.myxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The shop-opening form, carried from step to step ("open_shop_data"). Step one fills the owner
 * and the three ID photos (an enterprise also its licence photo and manager), step two the work
 * years, categories and photos, step three the logo, name and address. Where the steps read a
 * value under another name than the one it was stored under, both getters return the same field.
 * Step one stores (name, phone, WeChat, ID number) in (ownerName, ownerPhone, contactInfo,
 * businessNo); step three sends them as owner_name (getContactInfo), owner_phone (getRegion),
 * owner_wechat (getOwnerPhone) and owner_identification (getOwnerName).
 */
public class OpenShopDateModel implements Parcelable {
    private String type;
    private String ownerName;
    private String ownerPhone;
    private String contactInfo;
    private String businessNo;
    private String image1;
    private String image2;
    private String image3;
    private String enterpriseLicense;
    private String businessInfo;
    private String shopName;
    private String logoPath;
    private String shopIntro;
    private String majorCategory;
    private String province;
    private String city;
    private String district;
    private String address;
    private String contactName;
    private String contactPhone;
    private String majorDirection;
    private String workYears;
    private List<String> identificationImages;
    private List<String> productImages;
    /**
     * localeId is the only int field, and it is parcelled on its own after the two lists.
     */
    private int localeId;
    private String localeName;
    private String detailAddress;
    private String region;
    private String businessDate;
    private String remark;

    /**
     * Fills only step one's eight values. Every shop field stays null, and localeId stays 0, until
     * setters or a longer constructor fill them.
     */
    public OpenShopDateModel(String type, String ownerName, String ownerPhone, String contactInfo,
                             String businessNo, String image1, String image2, String image3) {
        this.type = type;
        this.ownerName = ownerName;
        this.ownerPhone = ownerPhone;
        this.contactInfo = contactInfo;
        this.businessNo = businessNo;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
    }

    /**
     * Chains to the eight-value constructor, then adds the enterprise licence photo and
     * businessInfo. The shorter constructor leaves both of these null.
     */
    public OpenShopDateModel(String type, String ownerName, String ownerPhone, String contactInfo,
                             String businessNo, String image1, String image2, String image3,
                             String enterpriseLicense, String businessInfo) {
        this(type, ownerName, ownerPhone, contactInfo, businessNo, image1, image2, image3);
        this.enterpriseLicense = enterpriseLicense;
        this.businessInfo = businessInfo;
    }

    /** The first ten as above, then the shop fields saved from an earlier pass through the steps. */
    public OpenShopDateModel(String type, String ownerName, String ownerPhone, String contactInfo,
                             String businessNo, String image1, String image2, String image3,
                             String enterpriseLicense, String businessInfo, String shopName,
                             String logoPath, String shopIntro, String majorCategory,
                             String province, String city, String district, String address,
                             String contactName, String contactPhone) {
        // Chaining keeps the first ten assignments in one place, so all three constructors set the
        // step-one values the same way.
        this(type, ownerName, ownerPhone, contactInfo, businessNo, image1, image2, image3,
                enterpriseLicense, businessInfo);
        this.shopName = shopName;
        this.logoPath = logoPath;
        this.shopIntro = shopIntro;
        this.majorCategory = majorCategory;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
    }

    /**
     * Each getter below returns the field named in its body. Where that field differs from the
     * getter's name, changing the field changes every getter that reads it.
     */
    public String getType() { return type; }
    public String getOwnerName() { return businessNo; }
    public String getOwnerPhone() { return contactInfo; }
    public String getContactInfo() { return ownerName; }
    /** Step three sends it as main_category. */
    public String getBusinessNo() { return majorCategory; }
    public String getImage1() { return image1; }
    public String getImage2() { return image2; }
    public String getImage3() { return image3; }
    public String getEnterpriseLicense() { return enterpriseLicense; }
    public String getBusinessInfo() { return businessInfo; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getLogoPath() { return logoPath; }
    public void setLogoPath(String logoPath) { this.logoPath = logoPath; }
    /**
     * getLogoPath, getShopAvatar and getShopLogo all read logoPath, so setLogoPath changes all
     * three at once.
     */
    public String getShopAvatar() { return logoPath; }
    public String getShopLogo() { return logoPath; }
    /**
     * Both intro getters read shopIntro, which has no setter and is filled only by the longest
     * constructor or by a parcel.
     */
    public String getShopIntroduction() { return shopIntro; }
    public String getShopIntro() { return shopIntro; }
    public String getMajorCategory() { return majorCategory; }
    public void setMajorCategory(String majorCategory) { this.majorCategory = majorCategory; }
    /**
     * getMajorCategory, getShopCategory, getMainCategory and getBusinessNo all return
     * majorCategory.
     */
    public String getShopCategory() { return majorCategory; }
    public String getMainCategory() { return majorCategory; }
    /**
     * From here to getSettleAccountName, each field is read by two getters and has no setter. So
     * only the longest constructor or a parcel fills province, city, district, address,
     * contactName and contactPhone.
     */
    public String getProvince() { return province; }
    public String getShopLocation() { return province; }
    public String getCity() { return city; }
    public String getReturnAddress() { return city; }
    public String getDistrict() { return district; }
    public String getReturnReceiver() { return district; }
    public String getAddress() { return address; }
    public String getReturnPhone() { return address; }
    public String getContactName() { return contactName; }
    public String getSettleAccount() { return contactName; }
    public String getContactPhone() { return contactPhone; }
    public String getSettleAccountName() { return contactPhone; }
    public String getMajorDirection() { return majorDirection; }
    /**
     * majorDirection and workYears are also read by getBusinessDate and getRemark below.
     */
    public void setMajorDirection(String majorDirection) { this.majorDirection = majorDirection; }
    public String getWorkYears() { return workYears; }
    public void setWorkYears(String workYears) { this.workYears = workYears; }
    public List<String> getIdentificationImages() { return identificationImages; }
    /**
     * getDetailPics returns the same list.
     */
    public void setIdentificationImages(List<String> images) { this.identificationImages = images; }
    /** Step three sends these as main_product_images. */
    public List<String> getExtraPics() { return productImages; }
    public List<String> getProductImages() { return productImages; }
    /**
     * getExtraPics and getProductImages both return this list.
     */
    public void setProductImages(List<String> images) { this.productImages = images; }
    /** Step three sends the certificate (资质证书) photos as award_images. */
    public List<String> getDetailPics() { return identificationImages; }
    public int getLocaleId() { return localeId; }
    public void setLocaleId(int localeId) { this.localeId = localeId; }
    public String getLocaleName() { return localeName; }
    public void setLocaleName(String localeName) { this.localeName = localeName; }
    public String getDetailAddress() { return detailAddress; }
    public void setDetailAddress(String detailAddress) { this.detailAddress = detailAddress; }
    /**
     * Returns ownerPhone, the third value passed to each constructor.
     */
    public String getRegion() { return ownerPhone; }
    /** Step three sends it as main_direction. */
    public String getBusinessDate() { return majorDirection; }
    /** Step three sends it as working_life. */
    public String getRemark() { return workYears; }

    protected OpenShopDateModel(Parcel in) {
        // Index i here matches position i in writeToParcel's array: s[13] is majorCategory on both
        // sides and s[26] is remark. A field added or moved on only one side shifts every later
        // index.
        String[] s = in.createStringArray();
        type = s[0]; ownerName = s[1]; ownerPhone = s[2]; contactInfo = s[3]; businessNo = s[4];
        image1 = s[5]; image2 = s[6]; image3 = s[7]; enterpriseLicense = s[8]; businessInfo = s[9];
        shopName = s[10]; logoPath = s[11]; shopIntro = s[12]; majorCategory = s[13];
        province = s[14]; city = s[15]; district = s[16]; address = s[17]; contactName = s[18];
        contactPhone = s[19]; majorDirection = s[20]; workYears = s[21]; localeName = s[22];
        detailAddress = s[23]; region = s[24]; businessDate = s[25]; remark = s[26];
        // The lists are read in the order they were written, identification images before product
        // images. A null list is written as null and comes back as null.
        identificationImages = in.createStringArrayList();
        productImages = in.createStringArrayList();
        // localeId is read last, matching the final writeInt.
        localeId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null entries in the array are kept, so fields that were never set come back null after
        // the parcel.
        dest.writeStringArray(new String[]{type, ownerName, ownerPhone, contactInfo, businessNo,
                image1, image2, image3, enterpriseLicense, businessInfo, shopName, logoPath,
                shopIntro, majorCategory, province, city, district, address, contactName,
                contactPhone, majorDirection, workYears, localeName, detailAddress, region,
                businessDate, remark});
        dest.writeStringList(identificationImages);
        dest.writeStringList(productImages);
        dest.writeInt(localeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenShopDateModel> CREATOR = new Creator<OpenShopDateModel>() {
        @Override
        public OpenShopDateModel createFromParcel(Parcel in) {
            return new OpenShopDateModel(in);
        }

        @Override
        public OpenShopDateModel[] newArray(int size) {
            return new OpenShopDateModel[size];
        }
    };
}
