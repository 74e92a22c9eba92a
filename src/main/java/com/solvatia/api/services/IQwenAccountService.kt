package com.solvatia.api.services

/** The account service that the browser side asks through its ServiceManager. */
interface IQwenAccountService {
    /** Asks the account again for the accounts bound to the user. */
    fun refreshUserBind()
}
