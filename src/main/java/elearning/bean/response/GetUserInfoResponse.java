/*
 * Holds the logged-in user's profile as returned by the server: contact and identity fields,
 * linked third-party social accounts (SsnInfos) and one UserSchool record per school enrolment.
 * Scalar getters turn nullable boxed values into primitives, through DomainUtil or an explicit
 * null check, while strings and lists are returned as stored. UserSchool layers derived checks on
 * its raw codes: learning status decides pre-student versus in-study, and category decides the
 * vocational-college test.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

/**
 * 登录信息回传Bean
 */

public class GetUserInfoResponse {

    private String address;
    private String displayName; //显示名称
    private String email;
    private String gender;
    /**
     * Boxed so the server may omit it; getId converts it to int through DomainUtil.getSafeInteger.
     */
    private Integer id;
    private String identityCard;
    private String name; //真实姓名
    private String phone;
    /**
     * Unlike the other flags in these beans, its getter handles null itself instead of calling
     * DomainUtil.
     */
    private Boolean phoneValid; //手机号验证状态
    private String photoUrl; //头像url
    private List<SsnInfos> ssnInfos; //第三方社交网络账号信息
    private List<UserSchool> userSchools; //用户院校学籍信息

    public String getAddress() {
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return DomainUtil.getSafeInteger(this.id);
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<SsnInfos> getSsnInfos() {
        return ssnInfos;
    }

    public List<UserSchool> getUserSchools() {
        return userSchools;
    }

    /**
     * A null value, meaning nothing was sent, reads as not verified; otherwise the Boolean is
     * unboxed as is.
     */
    public boolean isPhoneValid() {
        return phoneValid == null ? false : phoneValid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneValid(Boolean phoneValid) {
        this.phoneValid = phoneValid;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSsnInfos(List<SsnInfos> ssnInfos) {
        this.ssnInfos = ssnInfos;
    }

    public void setUserSchools(List<UserSchool> userSchools) {
        this.userSchools = userSchools;
    }

    /**
     * One linked social-network account; ssnType is a numeric code returned as int, and the other
     * fields are strings passed through unchanged.
     */
    public class SsnInfos {
        private String ssnNickName;
        private String ssnPhotoUrl;
        /**
         * Returned verbatim by getSsnToken; nothing in this class hides or clears it.
         */
        private String ssnToken;
        private Integer ssnType;

        public String getSsnNickName() {
            return ssnNickName;
        }

        public String getSsnPhotoUrl() {
            return ssnPhotoUrl;
        }

        public String getSsnToken() {
            return ssnToken;
        }

        public int getSsnType() {
            return DomainUtil.getSafeInteger(this.ssnType);
        }

        public void setSsnNickName(String ssnNickName) {
            this.ssnNickName = ssnNickName;
        }

        public void setSsnPhotoUrl(String ssnPhotoUrl) {
            this.ssnPhotoUrl = ssnPhotoUrl;
        }

        public void setSsnToken(String ssnToken) {
            this.ssnToken = ssnToken;
        }

        public void setSsnType(Integer ssnType) {
            this.ssnType = ssnType;
        }
    }

    /**
     * One school enrolment of the user: campus, class, major, semester, student number and role,
     * plus raw category and learning-status codes that the helper methods below interpret.
     */
    public class UserSchool {
        private Integer category;
        private Integer centerId; //校区Id
        private String centerName; //学校名称
        private Integer classId;
        private String className; //班级名称
        /**
         * Per-school record id, separate from the user's own id held in the outer class.
         */
        private Integer id; //用户所在学校分配的主键Id
        /**
         * Read only through getLearningStatus, which the two status checks below compare against 1
         * and 0.
         */
        private Integer learningStatus;
        private String learningStatusName;
        private String levelName; //level
        private Integer majorId;
        private String majorName; //专业名称
        private String name;
        private Integer semesterId; //学期Id
        private String semesterName; //学期名称
        private String studentNumber; //学号
        private String symbol;
        /**
         * Role code returned as int by getUserRole; nothing here interprets its values.
         */
        private Integer userRole;

        public int getCategory() {
            return DomainUtil.getSafeInteger(this.category);
        }

        public int getCenterId() {
            return DomainUtil.getSafeInteger(this.centerId);
        }

        public String getCenterName() {
            return centerName;
        }

        public int getClassId() {
            return DomainUtil.getSafeInteger(this.classId);
        }

        public String getClassName() {
            return className;
        }

        public int getId() {
            return DomainUtil.getSafeInteger(this.id);
        }

        /**
         * 学习状态为1时视为预学员
         */
        public boolean isPreStudent() {
            // Because this tests for exactly 1 and isInStudy tests for 0, the two can never both
            // be true, and any other status makes both false.
            return getLearningStatus() == 1;
        }

        /**
         * 学习状态为0时视为在读
         */
        public boolean isInStudy() {
            return getLearningStatus() == 0;
        }

        /**
         * Package-private, so code outside elearning.bean.response reaches the status only through
         * isPreStudent, isInStudy or the status name string.
         */
        int getLearningStatus() {
            return DomainUtil.getSafeInteger(this.learningStatus);
        }

        public String getLearningStatusName() {
            return learningStatusName;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getMajorId() {
            return DomainUtil.getSafeInteger(this.majorId);
        }

        public String getMajorName() {
            return majorName;
        }

        public String getName() {
            return name;
        }

        public int getSemesterId() {
            return DomainUtil.getSafeInteger(this.semesterId);
        }

        public String getSemesterName() {
            return semesterName;
        }

        public String getStudentNumber() {
            return studentNumber;
        }

        public String getSymbol() {
            return symbol;
        }

        public boolean isVocationalCollege() {
            // Compares the raw category code against 6; every other category returns false.
            return getCategory() == 6;
        }

        public int getUserRole() {
            return DomainUtil.getSafeInteger(this.userRole);
        }

        public void setCategory(Integer category) {
            this.category = category;
        }

        public void setCenterId(Integer centerId) {
            this.centerId = centerId;
        }

        public void setCenterName(String centerName) {
            this.centerName = centerName;
        }

        public void setClassId(Integer classId) {
            this.classId = classId;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLearningStatus(Integer learningStatus) {
            this.learningStatus = learningStatus;
        }

        public void setLearningStatusName(String learningStatusName) {
            this.learningStatusName = learningStatusName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setMajorId(Integer majorId) {
            this.majorId = majorId;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSemesterId(Integer semesterId) {
            this.semesterId = semesterId;
        }

        public void setSemesterName(String semesterName) {
            this.semesterName = semesterName;
        }

        public void setStudentNumber(String studentNumber) {
            this.studentNumber = studentNumber;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setUserRole(Integer userRole) {
            this.userRole = userRole;
        }
    }
}
