package com.ixrorio.hsp.cgp.response;

import com.ixrorio.hsp.cgp.constant.CGPType;
import com.ixrorio.hsp.cgp.model.PromotionItem;
import com.ixrorio.hsp.cgp.model.PromotionState;

import java.util.HashMap;
import java.util.List;

/*
 * 프로모션 리스트를 받아오고, 기타기능을 담고있는 클래스
 */
public class CGPResponse {

	/*
	 *  서버로부터 받은 프로모션 리스트 정보 저장.
	 */
	private HashMap promotionMap;
	/*
	 * 서버로부터 받은 현재 프로모션 상태 값
	 */
	private HashMap promotionStatusMap;
	/*
	 * 서버로부터 받은 결과 값
	 */
	private int result;
	
	/**
	 * Every constructor seeds NORMAL, ENDING and FREECHARGE with CGP_NONE, so those shapes have a
	 * status until setPromotionStatusMap replaces the map.
	 */
	public CGPResponse() {
		promotionMap = new HashMap();
		promotionStatusMap = new HashMap();
		promotionStatusMap.put(CGPType.ShapeType.NORMAL, PromotionState.CGP_NONE);
		promotionStatusMap.put(CGPType.ShapeType.ENDING, PromotionState.CGP_NONE);
		promotionStatusMap.put(CGPType.ShapeType.FREECHARGE, PromotionState.CGP_NONE);
	}
	
	public CGPResponse(int result) {
		promotionMap = new HashMap();
		promotionStatusMap = new HashMap();
		promotionStatusMap.put(CGPType.ShapeType.NORMAL, PromotionState.CGP_NONE);
		promotionStatusMap.put(CGPType.ShapeType.ENDING, PromotionState.CGP_NONE);
		promotionStatusMap.put(CGPType.ShapeType.FREECHARGE, PromotionState.CGP_NONE);
		this.result = result;
	}
	
	/**
	 * The given map is kept, not copied. A null map here makes toString and
	 * getCGPDataFromIdAndShape throw.
	 */
	public CGPResponse(int result, HashMap promotionMap) {
		this.promotionMap = promotionMap;
		promotionStatusMap = new HashMap();
		promotionStatusMap.put(CGPType.ShapeType.NORMAL, PromotionState.CGP_NONE);
		promotionStatusMap.put(CGPType.ShapeType.ENDING, PromotionState.CGP_NONE);
		promotionStatusMap.put(CGPType.ShapeType.FREECHARGE, PromotionState.CGP_NONE);
		this.result = result;
	}

	/**
	 * shape에 해당하는 프로모션 리스트에서 id와 타입이 일치하는 CGPData를 가져온다. 
	 * @return CGPData, 없으면 null
	 */
	public CGPData getCGPDataFromIdAndShape(PromotionItem promotion, CGPType.ShapeType shape) {
		
		// A shape with no list in promotionMap gives null here, and null is then returned. The first
		// entry matching both id and promotion type wins.
		List promotionList = (List) promotionMap.get(shape);
		CGPData resultCGP = null;
		CGPData tempCGPData = null;
		for (int i = 0; promotionList != null && i < promotionList.size(); i++) {
			tempCGPData = (CGPData) promotionList.get(i);
			if (promotion.getPromotionId() == tempCGPData.getId() && promotion.getPromotionType() == tempCGPData.getPromotionType()) {
				resultCGP = tempCGPData;
				break;
			}
		}
		return resultCGP;
	}
	
	/**
	 * shape에 해당하는 현재 프로모션 상태 값을 반환한다.
	 * 값이 없으면 CGP_NONE을 반환한다.
	 * @param shape
	 * @return PromotionState
	 */
	public PromotionState getCurPromotionStatus(CGPType.ShapeType shape) {
		// This covers a null map set through setPromotionStatusMap and a shape that was never put.
		if (promotionStatusMap == null || promotionStatusMap.get(shape) == null) {
			return PromotionState.CGP_NONE;
		} else {
			return (PromotionState) promotionStatusMap.get(shape);
		}
	
	}
	
	public HashMap getPromotionMap() {
		return promotionMap;
	}
	
	public HashMap getPromotionStatusMap() {
		return promotionStatusMap;
	}
	
	public int getResult() {
		return result;
	}
	
	public void setPromotionMap(HashMap promotionMap) {
		this.promotionMap = promotionMap;
	}
	
	public void setPromotionStatus(CGPType.ShapeType shapeType, PromotionState state) {
		promotionStatusMap.put(shapeType, state);
	}
	
	public void setPromotionStatusMap(HashMap promotionStatusMap) {
		this.promotionStatusMap = promotionStatusMap;
	}
	
	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "CGPResponse [promotionMap="
				+  promotionMap.toString() + ", promotionStatusMap="
				+ promotionStatusMap.toString() + ", result=" + result + "]";
	}
}
