/*
 * Defines one analytics event and how it is serialized to JSON. EventBuilder holds defaults for
 * every field and exposes chained setters for some of them. build() copies the current builder
 * values into an immutable Event. toJson() then writes the event fields into a JSONObject, with
 * the parameter map as a nested object. The builder has no setters for eventLabel, pageBizId,
 * isDebug or superProperties, so events built through it keep the builder defaults for those four
 * fields.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

/**
 * Only timestamp, isAuto and isDebug can be read from outside. toJson writes neither
 * superProperties, isAuto nor isDebug, so those three appear only in toString.
 */
data class Event(
    private val eventType: String,
    private val eventId: String,
    private val eventDesc: String,
    val timestamp: Long,
    // 批次号
    private val eventSequenceBatch: Long,
    // 本批次内的序号
    private val eventSequenceNo: Int,
    // 事件标识
    private val eventLabel: String,
    // 店铺id
    private val shopId: String,
    private val eventParams: Map<String, Any>?,
    private val superProperties: JSONObject?,
    // 页面标识
    private val pageBizId: String,
    val isAuto: Boolean,
    val isDebug: Boolean,
    private val pageType: String
) {
    /**
     * Builds a new JSONObject on every call. The sequence number goes under "seqn" and the
     * parameters go under "params".
     */
    fun toJson(): JSONObject {
        val eventJson = JSONObject()
        eventJson.put("", this.eventId)
        eventJson.put("", this.eventDesc)
        eventJson.put("", this.timestamp)
        eventJson.put("", this.eventType)
        eventJson.put("", this.eventSequenceBatch)
        eventJson.put("seqn", this.eventSequenceNo)
        eventJson.put("", this.eventLabel)
        eventJson.put("", this.shopId)
        eventJson.put("", this.pageType)
        eventJson.put("", this.pageBizId)
        // The nested object exists only when eventParams is non-null, so null params leave this
        // value null.
        val eventParamsJson = eventParams?.let {
            JSONObject()
        }
        eventParamsJson?.let {
            // Each value is stored as its toString() text, so the Int 3 becomes "3" and a nested
            // map becomes its string form.
            eventParams?.forEach { (key, value) ->
                eventParamsJson.put(key, value.toString())
            }
        }
        // org.json removes the key when put receives null, so null params leave "params" absent
        // rather than set to JSON null.
        eventJson.put("params", eventParamsJson)
        return eventJson
    }

    override fun toString(): String {
        return "Event(eventType=$eventType, eventId=$eventId, eventDesc=$eventDesc, timestamp=$timestamp" +
            ", eventSequenceBatch=$eventSequenceBatch, eventSequenceNo=$eventSequenceNo, eventLabel=$eventLabel" +
            ", shopId=$shopId, eventParams=$eventParams, superProperties=$superProperties" + "" + pageBizId +
            ", isAuto=$isAuto, isDebug=$isDebug, pageType=$pageType)"
    }

    class EventBuilder(eventId: String) {

        var eventId: String = eventId
            private set

        /**
         * Captured when the builder is constructed, not when build() runs, so every event built
         * from one builder carries the same time.
         */
        val timestamp = System.currentTimeMillis()

        /**
         * Starts as an empty map, so events get an empty "params" object unless setParams(null) is
         * called.
         */
        var eventParams: Map<String, Any>? = HashMap()
            private set

        var superProperties: JSONObject? = null
            private set

        var eventType: String = ""
            private set

        var eventDesc: String = ""
            private set
        /**
         * 批次号
         */
        var eventSequenceBatch: Long = 0L
            private set

        /**
         * 本批次内的序号
         */
        var eventSequenceNo: Int = 0
            private set
        var eventLabel: String = ""
            private set
        var shopId: String = ""
            private set
        var pageBizId: String = ""
            private set
        var isAuto: Boolean = false
            private set
        var isDebug: Boolean = false
            private set

        var pageType: String = ""
            private set


        /**
         * Each setter returns the builder through apply so calls can be chained before build().
         */
        fun setEventType(type: String) = apply { this.eventType = type }
        fun setEventDesc(desc: String) = apply { this.eventDesc = desc }
        fun setEventSequenceBatch(eventSequenceBatch: Long) =
            apply { this.eventSequenceBatch = eventSequenceBatch }

        fun setEventSequenceNo(eventSequenceNo: Int) = apply { this.eventSequenceNo = eventSequenceNo }
        fun setShopId(shopId: String) = apply { this.shopId = shopId }
        fun setParams(params: Map<String, Any>?) = apply { this.eventParams = params }
        fun setPageType(type: String) = apply { this.pageType = type }
        fun setAuto(auto: Boolean) = apply { this.isAuto = auto }

        /**
         * Can be called any number of times. Each call makes a new Event from the builder's values
         * at that moment.
         */
        fun build(): Event {
            return Event(
                eventType,
                eventId,
                eventDesc,
                timestamp,
                eventSequenceBatch,
                eventSequenceNo,
                eventLabel,
                shopId,
                eventParams,
                superProperties,
                pageBizId,
                isAuto,
                isDebug,
                pageType
            )
        }
    }
}
