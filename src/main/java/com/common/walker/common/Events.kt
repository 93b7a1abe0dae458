/*
 * Three empty marker classes; each event's meaning is carried by its type alone.
 */
package com.common.walker.common

class LoginEvent

class UserInfoChangedEvent

class WXShareSuccessEvent
