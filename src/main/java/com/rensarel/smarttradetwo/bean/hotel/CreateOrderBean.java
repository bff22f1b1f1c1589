/*
 * Gathers what is needed to create a hotel order: stay dates and arrival times, hotel, room type
 * and rate plan, counts, total price, a contact, a credit card and the room occupants. The data
 * lives in public fields with no accessors. Four nested serializable classes model the contact,
 * the card, a room's occupants and a single guest. OrderRooms nests a list of CustomersBean
 * entries, and each of them holds its own list of CustomerBean guests.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class CreateOrderBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * 1:自由行,2:旅游团
	 */
	public int CustomerType;
	/**
	 * 客户IP
	 */
	public String CustomerIPAddress;
	
	/**
	 * 给酒店的备注
	 */
	public String NoteToHotel;
	/**
	 * 给代理商的备注
	 */
	public String NoteToElong;
	/**
	 * 保留到店时间（格式：yyyy-MM-dd）
	 */
	public String ArrivalDate;
	/**
	 * DepartureDate has no comment of its own. It is a plain string like ArrivalDate, and nothing
	 * here checks that it falls after it.
	 */
	public String DepartureDate;
	
	
	/**
	 *保留最早到店时间（格式：HH:mm） 
	 */
	public String EarliestArrivalTime , LatestArrivalTime;
	/**
	 * 酒店Id
	 */
	public String HotelId;
	
	/**
	 * 房型Id
	 */
	public String RoomTypeId;
	/**
	 * 1.预付
	 */
	public int PaymentType;
	/**
	 * 每间房入住人数
	 */
	public int NumberOfCustomers;
	/**
	 * 币种（0：人民币，CNY；1：港币，HKD；2：台币，TWD；3：美元，USD；4：日元，JPY；5：欧元，EUR；6：英镑，GBP;7：加拿大，CAD）
	 */
	public int CurrencyCode;
	
	/**
	 * 每单房间数量
	 */
	public int NumberOfRooms;
	
	/**
	 * 房间订单总价
	 */
	public double TotalPrice;
	
	/**
	 * 价格计划Id
	 */
	public int RatePlanId;
	/**
	 * 联系人
	 */
	public ContactBean contact;
	
	/**
	 * 信用卡信息
	 */
	public CreditCardBean CreditCard;
	
	/**
	 * 房间入住人的信息
	 */
	public List<CustomersBean>  OrderRooms;

	@Override
	public String toString() {
		// Lists every top-level field in declaration order, and a null field prints as null.
		// contact and CreditCard print as the default Object string of class name and hash code,
		// because ContactBean and CreditCardBean do not override toString. OrderRooms prints
		// through List.toString, which calls CustomersBean.toString on each element. For example,
		// one room with one guest gives OrderRooms=[CustomersBean [customersField=[...]]], where
		// the guest shows as its class name and hash code.
		return "CreateOrderBean [CustomerType=" + CustomerType
				+ ", CustomerIPAddress=" + CustomerIPAddress
				+ ", NoteToHotel=" + NoteToHotel + ", NoteToElong="
				+ NoteToElong + ", ArrivalDate=" + ArrivalDate
				+ ", DepartureDate=" + DepartureDate + ", EarliestArrivalTime="
				+ EarliestArrivalTime + ", LatestArrivalTime="
				+ LatestArrivalTime + ", HotelId=" + HotelId + ", RoomTypeId="
				+ RoomTypeId + ", PaymentType=" + PaymentType
				+ ", NumberOfCustomers=" + NumberOfCustomers
				+ ", CurrencyCode=" + CurrencyCode + ", NumberOfRooms="
				+ NumberOfRooms + ", TotalPrice=" + TotalPrice
				+ ", RatePlanId=" + RatePlanId + ", contact=" + contact
				+ ", CreditCard=" + CreditCard + ", OrderRooms=" + OrderRooms
				+ "]";
	}
	
	public static class CustomersBean implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * 房间入住人信息
		 */
		public List<CustomerBean> customersField;

		@Override
		public String toString() {
			return "CustomersBean [customersField=" + customersField + "]";
		}
		
	}
	
	public static class ContactBean implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * 联系人姓名
		 */
		public String nameField;
		/**
		 * 联系人手机号
		 */
		public String mobileField;
		
	}
	public static class CreditCardBean implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * 信用卡安全码
		 */
		public String cVVField;
		/**
		 * 信息卡有效期（月）
		 */
		public int expirationMonthField;
		/**
		 * 信息卡有效期（年）
		 */
		public int expirationYearField;
		
		/**
		 * 信用卡持卡人
		 */
		public String holderNameField;
		/**
		 * 证件号码
		 */
		public String idNoField;
		/**
		 * 证件类型
		 */
		public int idTypeField;
		/**
		 * 信用卡号
		 */
		public String numberField;
		
	}
	
	
	
	public static class CustomerBean implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * 国籍
		 */
		public String nationalityField;
		/**
		 * 手机号
		 */
		public String mobileField;
		/**
		 * 姓名
		 */
		public String nameField;
		
		
	}
	
}
