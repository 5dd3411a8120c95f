/*
 * Carries a service product, or an order for one, between screens as a Parcel. writeToParcel and
 * the protected Parcel constructor form a pair that must move every field in the same sequence and
 * with the same type, because a Parcel stores no field names. The nested OrderComment and
 * PlatformComment classes follow the same pattern and are written as typed lists. fwService is
 * itself a ServerListEntity, so an order carries the product it refers to, and writing recurses
 * through it.
 */
package cn.prinevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务产品; 也用作服务订单(order_No、amount、fwService 指向所订的服务产品)和订单评价详情
 * (orderComment、platformComments)。
 */
public class ServerListEntity implements Parcelable {
    // 服务产品
    public String base_Id;
    public String base_Name;                // 名称
    public String image;                    // 图片
    public double price;                    // 价格(元)
    public String content;                  // 详情(HTML)
    public ServerFirstEntity kindFirst;     // 一级服务类型
    public ServerFirstEntity kindSecond;    // 二级服务类型
    public EntrepreneurEntity sysAuthentication; // 服务机构
    public String authentication_Id;        // 服务机构ID
    public String agencyName;               // 服务机构名称
    public long id_Creator;                 // 发布者的用户ID
    public String province;
    public String city;
    public String district;
    public String address;                  // 地址
    public double latitude;
    public double longitude;
    public String isCollection;             // "1" 已收藏
    public int rank;                        // 评价等级 1/2/3
    public SysOrderComment sysOrderComment; // 最近一条评价
    public long m_ulQuality;                // 服务质量评分(本地由 sysOrderComment 填)
    public long m_ulAttitude;               // 服务态度评分(本地由 sysOrderComment 填)
    public String m_szEvaluationcontent;    // 评价内容(本地由 sysOrderComment 填)

    // 服务订单
    public String order_No;                 // 订单编号
    public String product_Name;             // 所订产品名称
    public String create_Date;              // 下单时间, 含毫秒数字
    /**
     * A whole number held in a long, so 12345 stands for 123.45 yuan; price above is instead a
     * double in yuan.
     */
    public long amount;                     // 金额(分)
    public ServerListEntity fwService;      // 所订的服务产品
    /**
     * Both lists start empty rather than null, so a newly built object parcels them as zero-length
     * lists.
     */
    public List<OrderComment> orderComment = new ArrayList<OrderComment>();          // 订单评价
    public List<PlatformComment> platformComments = new ArrayList<PlatformComment>(); // 平台评价

    public ServerListEntity() {
    }

    /** 订单评价 */
    public static class OrderComment implements Parcelable {
        public String service_Name;     // 服务名称
        public String product_Pic;      // 产品图片
        public String comment_Date;     // 评价时间, 含毫秒数字
        public long rank1;              // 服务质量
        public long rank2;              // 服务态度
        public String note;             // 评价内容

        public OrderComment() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes string, string, string, long, long, string; the Parcel constructor below must
         * read in exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.service_Name);
            dest.writeString(this.product_Pic);
            dest.writeString(this.comment_Date);
            dest.writeLong(this.rank1);
            dest.writeLong(this.rank2);
            dest.writeString(this.note);
        }

        /**
         * Mirrors writeToParcel; reading rank1 before comment_Date, for example, would misalign
         * every later value.
         */
        protected OrderComment(Parcel in) {
            this.service_Name = in.readString();
            this.product_Pic = in.readString();
            this.comment_Date = in.readString();
            this.rank1 = in.readLong();
            this.rank2 = in.readLong();
            this.note = in.readString();
        }

        /**
         * The outer class's Parcel constructor passes this to createTypedArrayList to rebuild each
         * orderComment element.
         */
        public static final Parcelable.Creator<OrderComment> CREATOR = new Parcelable.Creator<OrderComment>() {
            @Override
            public OrderComment createFromParcel(Parcel source) {
                return new OrderComment(source);
            }

            @Override
            public OrderComment[] newArray(int size) {
                return new OrderComment[size];
            }
        };
    }

    /** 平台评价 */
    public static class PlatformComment implements Parcelable {
        public long rank;               // 交付评分
        public String note;             // 对平台的评价

        public PlatformComment() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the long first and then the string; the constructor below reads them in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.rank);
            dest.writeString(this.note);
        }

        protected PlatformComment(Parcel in) {
            this.rank = in.readLong();
            this.note = in.readString();
        }

        /**
         * The outer Parcel constructor uses this to rebuild platformComments.
         */
        public static final Parcelable.Creator<PlatformComment> CREATOR = new Parcelable.Creator<PlatformComment>() {
            @Override
            public PlatformComment createFromParcel(Parcel source) {
                return new PlatformComment(source);
            }

            @Override
            public PlatformComment[] newArray(int size) {
                return new PlatformComment[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** 顺序必须和 Parcel 构造函数一致 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.base_Id);
        dest.writeString(this.base_Name);
        dest.writeString(this.image);
        dest.writeDouble(this.price);
        dest.writeString(this.content);
        // writeParcelable records each object's class name, or a null marker, so a null kindFirst,
        // kindSecond or sysAuthentication comes back as null.
        dest.writeParcelable(this.kindFirst, flags);
        dest.writeParcelable(this.kindSecond, flags);
        dest.writeParcelable(this.sysAuthentication, flags);
        dest.writeString(this.authentication_Id);
        dest.writeString(this.agencyName);
        dest.writeLong(this.id_Creator);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.isCollection);
        dest.writeInt(this.rank);
        dest.writeParcelable(this.sysOrderComment, flags);
        dest.writeLong(this.m_ulQuality);
        dest.writeLong(this.m_ulAttitude);
        dest.writeString(this.m_szEvaluationcontent);
        dest.writeString(this.order_No);
        dest.writeString(this.product_Name);
        dest.writeString(this.create_Date);
        dest.writeLong(this.amount);
        // fwService has this same type, so this call recurses into writeToParcel for the ordered
        // product; the recursion ends wherever fwService is null.
        dest.writeParcelable(this.fwService, flags);
        // writeTypedList writes a count and then each element through its own writeToParcel;
        // createTypedArrayList in the constructor reverses this.
        dest.writeTypedList(this.orderComment);
        dest.writeTypedList(this.platformComments);
    }

    /**
     * Reads in writeToParcel's exact order; adding a field to only one of the two methods shifts
     * every later value, so, for example, a missing readDouble would leave content holding bytes
     * written for price.
     */
    protected ServerListEntity(Parcel in) {
        this.base_Id = in.readString();
        this.base_Name = in.readString();
        this.image = in.readString();
        this.price = in.readDouble();
        this.content = in.readString();
        // readParcelable needs a class loader that can find each nested class, so the loader of
        // each field's declared type is passed.
        this.kindFirst = in.readParcelable(ServerFirstEntity.class.getClassLoader());
        this.kindSecond = in.readParcelable(ServerFirstEntity.class.getClassLoader());
        this.sysAuthentication = in.readParcelable(EntrepreneurEntity.class.getClassLoader());
        this.authentication_Id = in.readString();
        this.agencyName = in.readString();
        this.id_Creator = in.readLong();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.isCollection = in.readString();
        this.rank = in.readInt();
        this.sysOrderComment = in.readParcelable(SysOrderComment.class.getClassLoader());
        this.m_ulQuality = in.readLong();
        this.m_ulAttitude = in.readLong();
        this.m_szEvaluationcontent = in.readString();
        this.order_No = in.readString();
        this.product_Name = in.readString();
        this.create_Date = in.readString();
        this.amount = in.readLong();
        this.fwService = in.readParcelable(ServerListEntity.class.getClassLoader());
        // These reads replace the empty lists set by the field initializers, which run before this
        // constructor body.
        this.orderComment = in.createTypedArrayList(OrderComment.CREATOR);
        this.platformComments = in.createTypedArrayList(PlatformComment.CREATOR);
    }

    /**
     * The entry point Android uses to unparcel this class, including the nested fwService read
     * above.
     */
    public static final Parcelable.Creator<ServerListEntity> CREATOR = new Parcelable.Creator<ServerListEntity>() {
        @Override
        public ServerListEntity createFromParcel(Parcel source) {
            return new ServerListEntity(source);
        }

        @Override
        public ServerListEntity[] newArray(int size) {
            return new ServerListEntity[size];
        }
    };
}
