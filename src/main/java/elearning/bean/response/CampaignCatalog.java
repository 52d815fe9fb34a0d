/*
 * Holds one catalog entry of a campaign as a serializable bean, with boxed fields read through
 * DomainUtil so callers get primitives. calculatePrice is the only method with logic: it sorts
 * offerList into trial, full-purchase and discount slots by offer type, then copies a price into
 * payPrice. It must be called after setOfferList, and before getPayPrice or the offer getters, for
 * those to reflect the list.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampaignCatalog implements Serializable {

	private List<String> coverImgs;
	private Long createdTime;
	private String description;
	private Offer discountOffer;
	private Offer fullPurchaseOffer;
	private String id;
	private String name;
	private List<Offer> offerList;
	private Long payPrice;
	private Boolean purchasable;
	private String serialNum;
	private List<String> tags;
	private Offer trialOffer;
	private Integer type;
	private String url;
	private Boolean selfSupport;
	
	/**
	 * Scans every offer; a later offer of the same type overwrites an earlier one, and types other
	 * than 1, 2 and 3 are ignored. The offer fields are not cleared first, so offers set earlier
	 * through setters or a prior call stay unless replaced.
	 */
	public void calculatePrice(){
		if(offerList == null){
			return;
		}
		for(Offer o:offerList){
			if(o.getType() == 2){
				fullPurchaseOffer = o;
			}else if(o.getType() == 3){
				discountOffer = o;
			}else if(o.getType() == 1){
				this.trialOffer = o;
			}
		}
		
		// With neither a full-purchase nor a discount offer, payPrice is left as it was; a trial
		// offer alone never sets a price.
		if(fullPurchaseOffer == null && discountOffer == null){
			return;
		}
		// The discount price wins over the full price. For example, offers of type 2 priced 100
		// and type 3 priced 80 give payPrice 80.
		if(discountOffer != null){
			this.setPayPrice(discountOffer.getPrice());
		}else{
			this.setPayPrice(fullPurchaseOffer.getPrice());
		}
	}
	public List<String> getCoverImgs() {
		return coverImgs;
	}
	public long getCreatedTime() {
		return DomainUtil.getSafeLong(createdTime);
	}
	public String getDescription() {
		return description;
	}
	public Offer getDiscountOffer() {
		return discountOffer;
	}
	public Offer getFullPurchaseOffer() {
		return fullPurchaseOffer;
		
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public List<Offer> getOfferList() {
		return offerList;
	}
	public long getPayPrice() {
		return DomainUtil.getSafeLong(payPrice);
	}
	public boolean getPurchasable() {
		return DomainUtil.getSafeBoolean(purchasable);
	}
	public String getSerialNum() {
		return serialNum;
	}
	/**
	 * A null list yields a fresh empty list that is not stored, so items added to it are lost.
	 */
	public List<String> getTags() {
		return tags == null? new ArrayList<String>():tags;
	}
	public Offer getTrialOffer() {
		return trialOffer;
	}
	public int getType() {
		return DomainUtil.getSafeInteger(type);
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Reads the same field as getPurchasable, but returns it boxed.
	 */
	public Boolean isPurchasable() {
		return DomainUtil.getSafeBoolean(purchasable);
	}
	public Boolean isSelfSupport() {
		return DomainUtil.getSafeBoolean(selfSupport);
	}
	public void setCoverImgs(List<String> coverImgs) {
		this.coverImgs = coverImgs;
	}
	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDiscountOffer(Offer discountOffer) {
		this.discountOffer = discountOffer;
	}
	public void setFullPurchaseOffer(Offer fullPurchaseOffer) {
		this.fullPurchaseOffer = fullPurchaseOffer;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOfferList(List<Offer> offerList) {
		this.offerList = offerList;
	}
	public void setPayPrice(Long payPrice) {
		this.payPrice = payPrice;
	}
	public void setPurchasable(Boolean purchasable) {
		this.purchasable = purchasable;
	}
	
	public void setSelfSupport(Boolean selfSupport) {
		this.selfSupport = selfSupport;
	}
	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	public void setTrialOffer(Offer trialOffer) {
		this.trialOffer = trialOffer;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	

}
