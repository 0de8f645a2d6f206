package com.wellatra.common.constants;

/**
 * @description 用于Adapter中接收KeyValueNode的Value值
 */
public class KeyValueConstants {

  /**
   * Values of zero and above choose how a plain key-value row is shown. Negative values mark rows
   * that hold other content, such as goods, buttons or images. Keep every value distinct so one
   * row type is never read as another.
   */
  public static final int COMMON = 0;//普通的key-value 不需要需改
  public static final int LEFT_GRAY = 1;//左键值字段 显示为 灰色
  public static final int COLLAPSIBLE = 2;//可折叠
  public static final int WORD_COLLAPSIBLE = 3;//可折叠 带有字数限制

  public static final int GOODS = -1;//视为商品信息

  public static final int ORDER_BUTTON = -2;//视为按钮点击
  public static final int ORDERT_LOGISTICS = -3;//视为物流信息

  public static final int ORDER_SPLIT_PACKAGE = -4;//视为拆分包裹
  public static final int ORDER_IDCARDNO_RECEIVERADDRESS = -5;//视为身份证号码/收货地址
  public static final int IMAGE_CLICK = -6;//视为图片点击事件

  public static final int BLANK = -7;//用于占位 不显示任何内容
  public static final int GUIDE_ACCEPT_GOODS_TYPE = -8;//导购 接收商品
  public static final int GUIDE_SELECT_STORE_TYPE = -9;//导购 授权门店
  public static final int BILLING_INFO_TYPE = -10;//导购 开票信息
}
