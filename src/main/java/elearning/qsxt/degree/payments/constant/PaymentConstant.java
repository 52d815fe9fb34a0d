/*
 * Defines the JSON key names and integer or string codes that the payment managers use to build
 * requests, read responses and compute MD5 signatures. Constants are grouped by endpoint. Every
 * nested RequestParam extends BaseReqParam and every RespParam extends BaseRespParam, so each
 * group also carries the shared keys such as schoolId and sign, and data and sign. Because the
 * managers use these same strings both to look up JSON fields and as key names inside the signed
 * string, changing any value changes what the server must send and sign.
 */
package elearning.qsxt.degree.payments.constant;

/**
 * 订单模块相关常量类
 */
public interface PaymentConstant {

    /**
     * 添加订单相关常量
     */
    interface AddOrderConstant {
        /**
         * Keys for the add-order request body. They add order amounts, timing, creator and
         * child-order fields on top of the inherited base request keys.
         */
        interface RequestParam extends BaseReqParam {
            String ORDER_TYPE = "orderType";
            String ORDER_TIME = "orderTime";
            String TOTAL_AMOUNT = "totalAmount";
            String DISCOUNT_AMOUNT = "discountAmount";
            String BUYER_DISCOUNT_AMOUNT = "buyerDiscountAmount";
            String BUYER_PAY_AMOUNT = "buyerPayAmount";
            String ORDER_CONTENT = "content";
            String RECEIPT_AMOUNT = "receiptAmount";
            String AMOUNT = "amount";
            String CLIENT_TYPE = "clientType";
            String CREATOR_ID = "creatorId";
            String CREATOR_TYPE = "creatorType";
            String FEE_TYPE_ID = "feeTypeId";
            String PRODUCT_ID = "productId";
            String INVOICE_AMOUNT = "invoiceAmount";
            String INVOICE_STATUS = "invoiceStatus";
            String CHILDREN_ORDER_LIST = "childrenOrders";
            String EXPIRED_TIME = "expiredTime";
            String PUBLISHED_TIME = "publishedTime";
        }

        /**
         * Both keys are read from the response's data object. They are also the two map keys whose
         * values are signed and compared with the returned sign, so renaming either breaks that
         * check.
         */
        interface RespParam extends BaseRespParam {
            String ORDER_NUM = "orderNum";
            String THIRD_PARTY_PAY_INFO = "thirdPartyPayInfo";
        }
    }

    /**
     * 查询订单状态相关常量
     */
    interface CheckOrderStatusConstant {
        /**
         * Checking an order's status needs only orderNum plus the inherited base keys.
         */
        interface RequestParam extends BaseReqParam {
            String ORDER_NUM = "orderNum";
        }

        /**
         * orderStatus is read as an int and turned back into a decimal string when the response
         * signature is rebuilt.
         */
        interface RespParam extends BaseRespParam {
            String ORDER_STATUS = "orderStatus";
            String ORDER_STATUS_MSG = "orderStatusMsg";
        }
    }

    /**
     * 历史订单相关常量
     */
    interface HistoryOrdersConstant {
        /**
         * Adds nothing, so a history request uses only the base keys such as pageSize and
         * pageIndex.
         */
        interface RequestParam extends BaseReqParam {
        }

        /**
         * ORDER_ID and CHILD_ORDER_ID share the value "id". Which one applies depends on the JSON
         * object being read, not on the key string.
         */
        interface RespParam extends BaseRespParam {
            String TOTAL_COUNT = "totalCount";
            String ORDER_LIST = "orderList";
            String TOTAL_AMOUNT = "totalAmount";
            String AMOUNT = "amount";
            String REVIEW_STATUS = "reviewStatus";
            String ORDER_ID = "id";
            String ORDER_NUM = "orderNum";
            String ORDER_CONTENT = "content";
            String RECEIPT_AMOUNT = "receiptAmount";
            String UPDATED_TIME = "updatedTime";
            String CREATED_TIME = "createdTime";
            String PUBLISHED_TIME = "publishedTime";
            String CLIENT_TYPE = "clientType";
            String CREATOR_ID = "creatorId";
            String CREATOR_TYPE = "creatorType";
            String PRODUCT_ID = "productId";
            String PRODUCT_NAME = "productName";
            String PAY_STATUS = "payStatus";
            String PAY_STATUS_DESC = "payStatusDesc";
            String ORDER_TIME = "orderTime";
            String INVOICE_STATUS = "invoiceStatus";
            String CHILDREN_ORDER_LIST = "childrenOrders";
            String CHILD_ORDER_ID = "id";
            String PARENT_ORDER_ID = "orderId";

            String ORDER_TYPE = "orderType";
            String DELIVERY_STATUS = "deliveryStatus";
            String MONEY_TYPE = "moneyType";
            String DISCOUNT_AMOUNT = "discountAmount";
            String BUYER_DISCOUNT_AMOUNT = "buyerDiscountAmount";
            String BUYER_PAY_AMOUNT = "buyerPayAmount";
            String EXPIRED_TIME = "expiredTime";
            String MONEY_TYPE_VALUE = "moneyTypeValue";
            String INVOICE_AMOUNT = "invoiceAmount";
            String STUDENT_USER_NAME = "studentUserName";
            String STUDENT_ID = "studentId";
            String STUDENT_NAME = "studentName";
            String PAYEE_ACCOUNT = "payeeAccount";
            String PAYEE_NAME = "payeeName";
            String STUDENT_CENTER_NAME = "studentCenterName";
            String STUDENT_PHONE = "studentPhone";
            String STUDENT_ID_CARD = "studentIdCard";
        }
    }

    /**
     * 产品相关常量
     */
    interface ProductInfoConstant {
        /**
         * Year, term and category filters for a product query. Category takes a CategoryConstant
         * value.
         */
        interface RequestParam extends BaseReqParam {
            String TEACHING_PLAN_YEAR = "teachingplanYear";
            String TEACHING_PLAN_TERM = "teachingplanTerm";
            String CATEGORY = "category";
        }

        /**
         * Several names map to short generic keys. PAY_TYPE_NAME and PRODUCT_NAME are both "name",
         * and PAY_TYPE_ID is "value", so they can only be told apart by the object they are read
         * from.
         */
        interface RespParam extends BaseRespParam {
            String PAY_TYPE_ID = "value";
            String PAY_TYPE_NAME = "name";
            String TEACHING_PLAN_YEAR = "teachingplanYear";
            String TEACHING_PLAN_TERM = "teachingplanTerm";
            String PRODUCT_URL = "url";
            String TOTAL_COUNT = "totalCount";
            String PRODUCT_IMAGE_URL = "imageUrl";
            String TOTAL_AMOUNT = "totalAmount";
            String PRODUCT_ID = "id";
            String PRODUCT_NAME = "name";
            String PRODUCT_LIST = "productList";
            String STUDENT_ID = "studentId";
            String MAJOR_ID = "majorId";
            String ENROLL_SEMESTER_ID = "enrollSemesterId";
            String CENTER_ID = "centerId";
            String IS_PAID = "isPaid";
            String PAY_AMOUNT = "payAmount";
            String PAY_TYPE_LIST = "payTypeList";
            String PRODUCT_STATUS = "status";
            String CREATOR_ID = "creatorId";
            String CREATOR_USER_NAME = "creatorUserName";
            String CREATOR_TYPE = "creatorType";
            String DESCRIPTION = "description";
            String PUBLISHED_TIME = "publishedTime";
            String FEE_TYPE_ID = "feeTypeId";
            String FEE_TYPE_NAME = "feeTypeName";
            String EXPIRED_TIME = "expiredTime";
        }
    }

    /**
     * 支付宝支付状态常量
     */
    interface AliPayStatusConstant {
        /**
         * Alipay result codes are kept as strings, so they must be compared as text and not parsed
         * as numbers.
         */
        String ALI_SUCCESS = "9000";
        String ALI_REPEAT_REQUEST = "5000";
        String ALI_FAILURE = "4000";
        String ALI_UNKNOWN = "6004";
        String ALI_NETWORK_ERROR = "6002";
        String ALI_USER_CANCEL = "6001";
        String ALI_HANDLING = "8000";
    }

    /**
     * 缴费类型
     */
    interface CategoryConstant {
        /**
         * Categories are numbered 1 to 4, so 0 is not a valid category.
         */
        int CATEGORY_ALL_FEE = 1;
        int CATEGORY_TUITION = 2;
        int CATEGORY_EBOOK = 3;
        int CATEGORY_SPECIAL_FEE = 4;
    }

    /**
     * 支付方式
     */
    interface PayTypeConstant {
        /**
         * NO_PAY_TYPE is -1 and sits outside the 0 to 3 range used by the real payment methods,
         * which lets it mark an absent choice.
         */
        int NO_PAY_TYPE = -1;
        int ALI_PAY = 0;
        int OFFLINE_PAY = 1;
        int CODE_PAY = 2;
        int WECHAT_PAY = 3;
    }

    /**
     * 支付状态
     */
    interface PayStatusConstant {
        /**
         * STATUS_UNKNOWN is -1, which keeps it apart from the 0 to 3 states a server can report.
         */
        int STATUS_TO_PAY = 0;
        int STATUS_PAID = 1;
        int STATUS_REPAID = 2;
        int STATUS_UNPAID = 3;
        int STATUS_UNKNOWN = -1;
    }

    /**
     * 客户端类型
     */
    interface ClientTypeConstant {
        int QSTX_DEGREE_ANDROID_APP = 120;
        int QSTX_TRAIN_ANDROID_APP = 220;
    }

    /**
     * 创建者类型
     */
    interface CreatorTypeConstant {
        /**
         * Creator type 0 marks an order created by a student.
         */
        int CREATOR_TYPE_STUDENT = 0;
    }

    /**
     * 激活学员相关常量
     */
    interface ActivateStudentConstant {
        interface RequestParam extends BaseReqParam {
            /**
             * Aliased to the product-info response key, so activation requests always send the
             * same "feeTypeId" string that product data returns.
             */
            String FEE_TYPE_ID = ProductInfoConstant.RespParam.FEE_TYPE_ID;
            String PRODUCT_ID = "productId";
            String ORDER_CONTENT = "content";
            String ACTIVATE_CODE = "activateCode";
            String CLIENT_TYPE = "clientType";
            String CREATOR_ID = "creatorId";
            String CREATOR_TYPE = "creatorType";
            String EXPIRED_TIME = "expiredTime";
            String PUBLISHED_TIME = "publishedTime";
        }

        interface RespParam extends BaseRespParam {
            String ACTIVATE_RESULT = "activateResult";
        }
    }

    /**
     * 请求相关基本参数
     */
    interface BaseReqParam {
        /**
         * Shared request keys that every RequestParam group inherits.
         */
        String SCHOOL_ID = "schoolId";
        String STUDENT_ID = "studentId";
        String SIGN = "sign";
        String PAGE_SIZE = "pageSize";
        String PAGE_INDEX = "pageIndex";
    }

    /**
     * 解析数据相关基本参数
     */
    interface BaseRespParam {
        /**
         * Every shown response nests its payload under "data", and that object also holds the
         * "sign" that parse checks.
         */
        String DATA = "data";
        String SIGN = "sign";
        String HR = "hr";
        String ERROR_MESSAGE = "message";
    }


    /**
     * 一些其他常量
     */
    interface DefinedConstant {
        /**
         * JSON_STRING is the Bundle key that carries a ready-built request body into
         * AddOrderInfoManager. DEFINED_KEY_VALUE is appended to the joined key=value string before
         * hashing in CheckOrderStatusManager.
         */
        String JSON_STRING = "inputJsonString";
        String DEFINED_KEY_VALUE = "YOUR_SIGN_KEY";
        String STRING_EMPTY = "";
        int INVOICE_STATUS_VALUE = 0;
        int NO_DATA_INT = 0;
    }
}
