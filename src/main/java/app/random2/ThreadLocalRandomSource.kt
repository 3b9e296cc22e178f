/*
 * Supplies random values from the current thread's ThreadLocalRandom: e draws an Int in [from,
 * until), and f returns that generator itself.
 */
package app.random2

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : kotlin.random.a() {
    override fun e(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun f(): Random {
        return ThreadLocalRandom.current()
    }
}
