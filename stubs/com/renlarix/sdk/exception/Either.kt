// Stand-in for the RenlaRix ad SDK's Either (not served by Maven): only the type the code names.
package com.renlarix.sdk.exception

abstract class Either<out L, out R>
