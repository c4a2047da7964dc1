/*
 * Carries one payment outcome as three strings: how the payment was made, what it paid for, and
 * how it ended. Each string is meant to hold one of the constants below. The constructor sets all
 * three values, any of them can be replaced later through its setter, and toString prints them for
 * logging.
 */
package com.selnelix.liushao.entity.event;

public class PayMsgEvent {

	  //支付方式常量静态类
	  //微信或阿里支付
      public static final String PAY_TYPE_WEIXIN="WEIXIN";
      public static final String PAY_TYPE_ALI="ALIPAY";
      //充值来源
      public static final String PAY_FROM_BUY_VIP="BUY_VIP";
      public static final String PAY_FROM_GIVE_FLOWER="GIVE_FLOWER";
	  public static final String PAY_FROM_VERIFY_IDENT="BERIFY_IDENT";
      //支付结果
      public static final String PAY_RESULT_SUCCESS="SUCCESS";
	  public static final String PAY_RESULT_CANCLE="CANCLE";
      public static final String PAY_RESULT_FAILED="FAILED";

	@Override
	public String toString() {
		return "PayMsgEvent{" +
				"type='" + type + '\'' +
				", from='" + from + '\'' +
				", result='" + result + '\'' +
				'}';
	}

	//支付方式
	  private String type;
	//充值来源
	  private String from;
	//支付结果
	  private String result;

	  /**
	   * Nothing is checked against the constants, so any string, including null, is stored as
	   * given.
	   */
	  public PayMsgEvent(String type,String from,String result){
		  this.type=type;
		  this.from=from;
		  this.result=result;
	  }

	  public String getResult() {
		  return result;
	  }

	  public void setResult(String result) {
		  this.result = result;
	  }

	  public String getType() {
		  return type;
	  }

	  public void setType(String type) {
		  this.type = type;
	  }

	  public String getFrom() {
		  return from;
	  }

	  public void setFrom(String from) {
		  this.from = from;
	  }
}
