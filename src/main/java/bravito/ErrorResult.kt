/*
 * Failed AdResult carrying its AdError2. As AdResult<Nothing>, it fits any AdResult type.
 */
package bravito

import mediation.AdError2

class ErrorResult(val error: AdError2) : AdResult<Nothing>()
