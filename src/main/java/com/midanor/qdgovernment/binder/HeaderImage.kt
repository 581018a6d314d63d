/*
 * Wraps a single service-info entry in its own class, exposed read-only as data.
 */
package com.midanor.qdgovernment.binder

import com.midanor.dtdataengine.bean.CardExhibitionInfo

class HeaderImage(val data: CardExhibitionInfo.DataBean.ServiceInfoBean)
