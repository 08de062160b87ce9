/*
 * Stand-in for the closed engine's JNI bridge (libjni_cvface_api.so), which can't be had. It
 * implements the native methods of CvFaceLibrary that the Java classes call on the stand-in
 * engine of cvface_api.c, turning Java arrays and objects into engine calls and back.
 */
#include <jni.h>
#include <stdlib.h>

#include "cvface_api.h"

#define FN(name) JNICALL Java_com_sensetime_faceapi_CvFaceLibrary_##name

static jclass faceClass, rectClass, pointClass, featureClass;
static jmethodID faceInit, rectInit, pointInit, featureInit;
static jfieldID faceRectField, nativeFeatureField, rectFields[4];

static jclass global_class(JNIEnv *env, const char *name)
{
	jclass local = (*env)->FindClass(env, name);
	return local != NULL ? (*env)->NewGlobalRef(env, local) : NULL;
}

JNIEXPORT void FN(nativeClassInit)(JNIEnv *env, jclass library)
{
	static const char *sides[4] = { "left", "top", "right", "bottom" };
	int k;
	faceClass = global_class(env, "com/sensetime/faceapi/CvFace");
	rectClass = global_class(env, "com/sensetime/faceapi/CvRect");
	pointClass = global_class(env, "com/sensetime/faceapi/CvPointF");
	featureClass = global_class(env, "com/sensetime/faceapi/CvFaceFeature");
	if (faceClass == NULL || rectClass == NULL || pointClass == NULL || featureClass == NULL) {
		return;
	}
	faceInit = (*env)->GetMethodID(env, faceClass, "<init>",
			"(Lcom/sensetime/faceapi/CvRect;[Lcom/sensetime/faceapi/CvPointF;FFFFFI)V");
	faceRectField = (*env)->GetFieldID(env, faceClass, "mFaceRect", "Lcom/sensetime/faceapi/CvRect;");
	rectInit = (*env)->GetMethodID(env, rectClass, "<init>", "(IIII)V");
	for (k = 0; k < 4; k++) {
		rectFields[k] = (*env)->GetFieldID(env, rectClass, sides[k], "I");
	}
	pointInit = (*env)->GetMethodID(env, pointClass, "<init>", "(FF)V");
	featureInit = (*env)->GetMethodID(env, featureClass, "<init>", "()V");
	nativeFeatureField = (*env)->GetFieldID(env, featureClass, "mNativeFeature", "J");
}

static void set_code(JNIEnv *env, jintArray resultCode, int code)
{
	if (resultCode != NULL && (*env)->GetArrayLength(env, resultCode) > 0) {
		(*env)->SetIntArrayRegion(env, resultCode, 0, 1, &code);
	}
}

static const char *chars(JNIEnv *env, jstring string)
{
	return string != NULL ? (*env)->GetStringUTFChars(env, string, NULL) : NULL;
}

static void release_chars(JNIEnv *env, jstring string, const char *text)
{
	if (text != NULL) {
		(*env)->ReleaseStringUTFChars(env, string, text);
	}
}

static jlong create(JNIEnv *env, int kind, jstring model, int config, jintArray resultCode)
{
	int code;
	const char *path = chars(env, model);
	jlong handle = cvs_create(kind, path, config, &code);
	release_chars(env, model, path);
	set_code(env, resultCode, code);
	return handle;
}

/* The gray image of a byte[] or (ints) an int[] of ARGB pixels */
static int get_image(JNIEnv *env, jarray data, int ints, jint format, jint width, jint height,
		jint stride, cvs_image *image)
{
	void *elements;
	int code;
	if (data == NULL) {
		return CV_E_INVALIDARG;
	}
	elements = ints ? (void *)(*env)->GetIntArrayElements(env, data, NULL)
			: (void *)(*env)->GetByteArrayElements(env, data, NULL);
	if (elements == NULL) {
		return CV_E_OUTOFMEMORY;
	}
	code = cvs_image_gray(ints ? NULL : elements, ints ? elements : NULL,
			(long long)(*env)->GetArrayLength(env, data) * (ints ? 4 : 1), format, width, height,
			stride, image);
	if (ints) {
		(*env)->ReleaseIntArrayElements(env, data, elements, JNI_ABORT);
	} else {
		(*env)->ReleaseByteArrayElements(env, data, elements, JNI_ABORT);
	}
	return code;
}

/* The face's rect clipped to the image; 0 where there is none or it is empty */
static int face_rect(JNIEnv *env, jobject face, const cvs_image *image, int rect[4])
{
	int k;
	jobject faceRect = face != NULL ? (*env)->GetObjectField(env, face, faceRectField) : NULL;
	if (faceRect == NULL) {
		return 0;
	}
	for (k = 0; k < 4; k++) {
		rect[k] = (*env)->GetIntField(env, faceRect, rectFields[k]);
	}
	(*env)->DeleteLocalRef(env, faceRect);
	return cvs_clip_rect(image, rect);
}

static const float *feature_of(JNIEnv *env, jobject feature)
{
	return feature != NULL
			? (const float *)(intptr_t)(*env)->GetLongField(env, feature, nativeFeatureField) : NULL;
}

/* The first count features of the array; 0 where one is null or has no pointer */
static int features_of(JNIEnv *env, jobjectArray array, int count, const float **features)
{
	int i;
	for (i = 0; i < count; i++) {
		jobject feature = (*env)->GetObjectArrayElement(env, array, i);
		features[i] = feature_of(env, feature);
		(*env)->DeleteLocalRef(env, feature);
		if (features[i] == NULL) {
			return 0;
		}
	}
	return 1;
}

static jobject new_feature(JNIEnv *env, float *values)
{
	jobject feature = (*env)->NewObject(env, featureClass, featureInit);
	if (feature == NULL) {
		free(values);
		return NULL;
	}
	(*env)->SetLongField(env, feature, nativeFeatureField, (jlong)(intptr_t)values);
	return feature;
}

static jobjectArray face_array(JNIEnv *env, const cvs_face *faces, int count, int pointCount)
{
	int i, k;
	float xy[2 * 106];
	jobjectArray array = (*env)->NewObjectArray(env, count, faceClass, NULL);
	for (i = 0; array != NULL && i < count; i++) {
		const cvs_face *f = &faces[i];
		jobject rect = (*env)->NewObject(env, rectClass, rectInit, f->left, f->top, f->right,
				f->bottom);
		jobjectArray points = (*env)->NewObjectArray(env, pointCount, pointClass, NULL);
		jobject face;
		if (rect == NULL || points == NULL) {
			return NULL;
		}
		cvs_face_points(f, pointCount, xy);
		for (k = 0; k < pointCount; k++) {
			jobject point = (*env)->NewObject(env, pointClass, pointInit, xy[2 * k], xy[2 * k + 1]);
			(*env)->SetObjectArrayElement(env, points, k, point);
			(*env)->DeleteLocalRef(env, point);
		}
		face = (*env)->NewObject(env, faceClass, faceInit, rect, points, f->score, 0.0f, 0.0f, 0.0f,
				(f->right - f->left) / 2.0f, f->id);
		(*env)->SetObjectArrayElement(env, array, i, face);
		(*env)->DeleteLocalRef(env, face);
		(*env)->DeleteLocalRef(env, points);
		(*env)->DeleteLocalRef(env, rect);
	}
	return array;
}

static jobjectArray detect(JNIEnv *env, jlong handle, int kind, jarray data, int ints, jint format,
		jint width, jint height, jint stride, jintArray resultCode)
{
	cvs_handle *h = cvs_get(handle, kind);
	cvs_image image;
	cvs_face *faces = NULL;
	int count = 0, code = h == NULL ? CV_E_HANDLE
			: get_image(env, data, ints, format, width, height, stride, &image);
	jobjectArray array = NULL;
	if (code == CV_OK) {
		code = cvs_detect(h, &image, &faces, &count);
		free(image.gray);
	}
	if (code == CV_OK) {
		array = face_array(env, faces, count, cvs_point_count(h));
		free(faces);
	}
	set_code(env, resultCode, code);
	return array;
}

static jobject get_feature(JNIEnv *env, jlong handle, jarray data, int ints, jint format,
		jint width, jint height, jint stride, jobject face, jintArray resultCode)
{
	cvs_image image;
	int rect[4];
	float *feature = NULL;
	int code = cvs_get(handle, CVS_VERIFY) == NULL ? CV_E_HANDLE
			: get_image(env, data, ints, format, width, height, stride, &image);
	if (code == CV_OK) {
		code = face_rect(env, face, &image, rect) ? cvs_feature(&image, rect, &feature)
				: CV_E_INVALIDARG;
		free(image.gray);
	}
	set_code(env, resultCode, code);
	return feature != NULL ? new_feature(env, feature) : NULL;
}

static void attribute(JNIEnv *env, jlong handle, jarray data, int ints, jint format, jint width,
		jint height, jint stride, jobject face, jintArray featureData, jintArray emotionData,
		jintArray resultCode)
{
	cvs_image image;
	int rect[4], feature[11], emotion[10];
	int code = cvs_get(handle, CVS_ATTRIBUTE) == NULL ? CV_E_HANDLE : CV_OK;
	if (code == CV_OK && (featureData == NULL || emotionData == NULL
			|| (*env)->GetArrayLength(env, featureData) < 11
			|| (*env)->GetArrayLength(env, emotionData) < 10)) {
		code = CV_E_INVALIDARG;
	}
	if (code == CV_OK) {
		code = get_image(env, data, ints, format, width, height, stride, &image);
	}
	if (code == CV_OK) {
		code = face_rect(env, face, &image, rect) ? cvs_attribute(&image, rect, feature, emotion)
				: CV_E_INVALIDARG;
		free(image.gray);
	}
	if (code == CV_OK) {
		(*env)->SetIntArrayRegion(env, featureData, 0, 11, feature);
		(*env)->SetIntArrayRegion(env, emotionData, 0, 10, emotion);
	}
	set_code(env, resultCode, code);
}

/* Searches db, or where db is NULL the list, and writes the found count into found[0] */
static jint search(JNIEnv *env, cvs_handle *db, jobjectArray list, jobject feature, jint count,
		jintArray ids, jfloatArray scores, jintArray found)
{
	int n = 0, written;
	const float *target = feature_of(env, feature);
	const float **features = NULL;
	int *idValues;
	float *scoreValues;
	if (target == NULL || ids == NULL || scores == NULL || found == NULL
			|| (db == NULL && list == NULL)) {
		return CV_E_INVALIDARG;
	}
	if (list != NULL) {
		n = (*env)->GetArrayLength(env, list);
		features = malloc(sizeof(float *) * (n + 1));
		if (features == NULL || !features_of(env, list, n, features)) {
			free(features);
			return features == NULL ? CV_E_OUTOFMEMORY : CV_E_INVALIDARG;
		}
	}
	count = count < (*env)->GetArrayLength(env, ids) ? count : (*env)->GetArrayLength(env, ids);
	count = count < (*env)->GetArrayLength(env, scores) ? count : (*env)->GetArrayLength(env, scores);
	idValues = malloc(sizeof(int) * (count > 0 ? count : 1));
	scoreValues = malloc(sizeof(float) * (count > 0 ? count : 1));
	if (idValues == NULL || scoreValues == NULL) {
		written = -1;
	} else {
		written = cvs_search(db, features, n, target, count, idValues, scoreValues);
		(*env)->SetIntArrayRegion(env, ids, 0, written, idValues);
		(*env)->SetFloatArrayRegion(env, scores, 0, written, scoreValues);
		(*env)->SetIntArrayRegion(env, found, 0, 1, &written);
	}
	free(features);
	free(idValues);
	free(scoreValues);
	return written < 0 ? CV_E_OUTOFMEMORY : CV_OK;
}

JNIEXPORT jint FN(initPublicLicense)(JNIEnv *env, jclass library, jstring model, jstring user)
{
	const char *path = chars(env, model);
	int code = cvs_public_license(path);
	release_chars(env, model, path);
	return code;
}

JNIEXPORT jint FN(initPrivateLicense)(JNIEnv *env, jclass library, jstring model, jint port,
		jstring user)
{
	return cvs_private_license();
}

JNIEXPORT jlong FN(cvFaceCreateDetector)(JNIEnv *env, jclass library, jstring model, jint config,
		jintArray resultCode)
{
	return create(env, CVS_DETECTOR, model, config, resultCode);
}

JNIEXPORT void FN(cvFaceDestroyDetector)(JNIEnv *env, jclass library, jlong handle)
{
	cvs_destroy(handle, CVS_DETECTOR);
}

JNIEXPORT jfloat FN(getDetectThreshold)(JNIEnv *env, jclass library, jlong handle,
		jintArray resultCode)
{
	cvs_handle *h = cvs_get(handle, CVS_DETECTOR);
	set_code(env, resultCode, h == NULL ? CV_E_HANDLE : CV_OK);
	return h == NULL ? 0 : cvs_get_threshold(h);
}

JNIEXPORT void FN(setDetectThreshold)(JNIEnv *env, jclass library, jlong handle, jfloat threshold,
		jintArray resultCode)
{
	cvs_handle *h = cvs_get(handle, CVS_DETECTOR);
	set_code(env, resultCode, h == NULL ? CV_E_HANDLE : cvs_set_threshold(h, threshold));
}

JNIEXPORT jobjectArray FN(cvFaceDetectBytes)(JNIEnv *env, jclass library, jlong handle,
		jbyteArray data, jint format, jint width, jint height, jint stride, jint orientation,
		jintArray resultCode)
{
	return detect(env, handle, CVS_DETECTOR, data, 0, format, width, height, stride, resultCode);
}

JNIEXPORT jobjectArray FN(cvFaceDetectInts)(JNIEnv *env, jclass library, jlong handle,
		jintArray data, jint format, jint width, jint height, jint stride, jint orientation,
		jintArray resultCode)
{
	return detect(env, handle, CVS_DETECTOR, data, 1, format, width, height, stride, resultCode);
}

JNIEXPORT jlong FN(cvFaceCreateTrack)(JNIEnv *env, jclass library, jstring model, jint config,
		jintArray resultCode)
{
	return create(env, CVS_TRACK, model, config, resultCode);
}

JNIEXPORT void FN(cvFaceDestroyTrack)(JNIEnv *env, jclass library, jlong handle)
{
	cvs_destroy(handle, CVS_TRACK);
}

JNIEXPORT jint FN(setTrackCountLimit)(JNIEnv *env, jclass library, jlong handle, jint size,
		jintArray resultCode)
{
	cvs_handle *h = cvs_get(handle, CVS_TRACK);
	int code = CV_E_HANDLE, limit = h == NULL ? 0 : cvs_set_track_limit(h, size, &code);
	set_code(env, resultCode, code);
	return limit;
}

JNIEXPORT jobjectArray FN(cvFaceTrackBytes)(JNIEnv *env, jclass library, jlong handle,
		jbyteArray data, jint format, jint width, jint height, jint stride, jint orientation,
		jintArray resultCode)
{
	return detect(env, handle, CVS_TRACK, data, 0, format, width, height, stride, resultCode);
}

JNIEXPORT jobjectArray FN(cvFaceTrackInts)(JNIEnv *env, jclass library, jlong handle,
		jintArray data, jint format, jint width, jint height, jint stride, jint orientation,
		jintArray resultCode)
{
	return detect(env, handle, CVS_TRACK, data, 1, format, width, height, stride, resultCode);
}

JNIEXPORT jlong FN(cvFaceCreateVerify)(JNIEnv *env, jclass library, jstring model,
		jintArray resultCode)
{
	return create(env, CVS_VERIFY, model, 0, resultCode);
}

JNIEXPORT jobject FN(cvFaceGetFeatureBytes)(JNIEnv *env, jclass library, jlong handle,
		jbyteArray data, jint format, jint width, jint height, jint stride, jobject face,
		jintArray resultCode)
{
	return get_feature(env, handle, data, 0, format, width, height, stride, face, resultCode);
}

JNIEXPORT jobject FN(cvFaceGetFeatureInts)(JNIEnv *env, jclass library, jlong handle,
		jintArray data, jint format, jint width, jint height, jint stride, jobject face,
		jintArray resultCode)
{
	return get_feature(env, handle, data, 1, format, width, height, stride, face, resultCode);
}

JNIEXPORT jfloat FN(cvFaceCompareFaceFeature)(JNIEnv *env, jclass library, jlong handle,
		jobject feature1, jobject feature2, jintArray resultCode)
{
	const float *f1 = feature_of(env, feature1), *f2 = feature_of(env, feature2);
	int code = cvs_get(handle, CVS_VERIFY) == NULL ? CV_E_HANDLE
			: f1 == NULL || f2 == NULL ? CV_E_INVALIDARG : CV_OK;
	set_code(env, resultCode, code);
	return code == CV_OK ? cvs_compare(f1, f2) : 0;
}

JNIEXPORT jbyteArray FN(cvFaceSerializeFeature)(JNIEnv *env, jclass library, jobject feature,
		jintArray resultCode)
{
	unsigned char bytes[CVS_SERIALIZED_LENGTH];
	const float *values = feature_of(env, feature);
	jbyteArray array = values != NULL ? (*env)->NewByteArray(env, CVS_SERIALIZED_LENGTH) : NULL;
	if (array != NULL) {
		cvs_serialize(values, bytes);
		(*env)->SetByteArrayRegion(env, array, 0, CVS_SERIALIZED_LENGTH, (jbyte *)bytes);
	}
	set_code(env, resultCode, values == NULL ? CV_E_INVALIDARG
			: array == NULL ? CV_E_OUTOFMEMORY : CV_OK);
	return array;
}

JNIEXPORT jobject FN(cvFaceDeserializeFeature)(JNIEnv *env, jclass library, jbyteArray data)
{
	jbyte *bytes = data != NULL ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
	float *values;
	if (bytes == NULL) {
		return NULL;
	}
	values = cvs_deserialize((unsigned char *)bytes, (*env)->GetArrayLength(env, data));
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return values != NULL ? new_feature(env, values) : NULL;
}

JNIEXPORT void FN(cvFaceReleaseFeatures)(JNIEnv *env, jclass library, jobject feature)
{
	free((void *)feature_of(env, feature));
}

JNIEXPORT void FN(cvFaceDestroyVerify)(JNIEnv *env, jclass library, jlong handle)
{
	cvs_destroy(handle, CVS_VERIFY);
}

JNIEXPORT jlong FN(cvFaceCreateClustering)(JNIEnv *env, jclass library, jstring model,
		jintArray resultCode)
{
	return create(env, CVS_CLUSTER, model, 0, resultCode);
}

JNIEXPORT jint FN(cvFaceClustering)(JNIEnv *env, jclass library, jlong handle,
		jobjectArray faceList, jintArray faceLabels)
{
	int n, code = CV_OK;
	const float **features;
	int *labels;
	if (cvs_get(handle, CVS_CLUSTER) == NULL) {
		return CV_E_HANDLE;
	}
	if (faceList == NULL || faceLabels == NULL
			|| (*env)->GetArrayLength(env, faceLabels) < (n = (*env)->GetArrayLength(env, faceList))) {
		return CV_E_INVALIDARG;
	}
	features = malloc(sizeof(float *) * (n + 1));
	labels = malloc(sizeof(int) * (n + 1));
	if (features == NULL || labels == NULL) {
		code = CV_E_OUTOFMEMORY;
	} else if (!features_of(env, faceList, n, features)) {
		code = CV_E_INVALIDARG;
	} else {
		cvs_cluster(features, n, labels);
		(*env)->SetIntArrayRegion(env, faceLabels, 0, n, labels);
	}
	free(features);
	free(labels);
	return code;
}

JNIEXPORT void FN(cvFaceDestoryClustering)(JNIEnv *env, jclass library, jlong handle)
{
	cvs_destroy(handle, CVS_CLUSTER);
}

JNIEXPORT jlong FN(cvFaceSearchCreateDB)(JNIEnv *env, jclass library, jintArray resultCode)
{
	return create(env, CVS_SEARCH, NULL, 0, resultCode);
}

JNIEXPORT void FN(cvFaceSearchDestroyDB)(JNIEnv *env, jclass library, jlong handle)
{
	cvs_destroy(handle, CVS_SEARCH);
}

JNIEXPORT jint FN(cvFaceSearchBuildDB)(JNIEnv *env, jclass library, jlong handle,
		jobjectArray featureList, jint facenum)
{
	int code;
	const float **features;
	cvs_handle *db = cvs_get(handle, CVS_SEARCH);
	if (db == NULL) {
		return CV_E_HANDLE;
	}
	if (featureList == NULL || facenum < 0 || facenum > (*env)->GetArrayLength(env, featureList)) {
		return CV_E_INVALIDARG;
	}
	features = malloc(sizeof(float *) * (facenum + 1));
	if (features == NULL) {
		return CV_E_OUTOFMEMORY;
	}
	code = features_of(env, featureList, facenum, features)
			? cvs_db_build(db, features, facenum) : CV_E_INVALIDARG;
	free(features);
	return code;
}

JNIEXPORT jint FN(cvFaceSearchAddFace)(JNIEnv *env, jclass library, jlong handle, jobject feature,
		jintArray featureId)
{
	int id, code;
	const float *values = feature_of(env, feature);
	cvs_handle *db = cvs_get(handle, CVS_SEARCH);
	if (db == NULL) {
		return CV_E_HANDLE;
	}
	if (values == NULL || featureId == NULL || (*env)->GetArrayLength(env, featureId) < 1) {
		return CV_E_INVALIDARG;
	}
	code = cvs_db_add(db, values, &id);
	if (code == CV_OK) {
		(*env)->SetIntArrayRegion(env, featureId, 0, 1, &id);
	}
	return code;
}

JNIEXPORT jint FN(cvFaceSearchDeleteFace)(JNIEnv *env, jclass library, jlong handle,
		jint featureId)
{
	cvs_handle *db = cvs_get(handle, CVS_SEARCH);
	return db == NULL ? CV_E_HANDLE : cvs_db_delete(db, featureId);
}

/* Saves or loads the database through op */
static jint db_file(JNIEnv *env, jlong handle, jstring model, int (*op)(cvs_handle *, const char *))
{
	int code;
	const char *path;
	cvs_handle *db = cvs_get(handle, CVS_SEARCH);
	if (db == NULL) {
		return CV_E_HANDLE;
	}
	path = chars(env, model);
	code = op(db, path);
	release_chars(env, model, path);
	return code;
}

JNIEXPORT jint FN(cvFaceSearchSaveDB)(JNIEnv *env, jclass library, jlong handle, jstring model)
{
	return db_file(env, handle, model, cvs_db_save);
}

JNIEXPORT jint FN(cvFaceSearchLoadDB)(JNIEnv *env, jclass library, jlong handle, jstring model)
{
	return db_file(env, handle, model, cvs_db_load);
}

JNIEXPORT jint FN(cvFaceSearchFace)(JNIEnv *env, jclass library, jlong verifyHandle,
		jlong searchHandle, jobject feature, jint count, jintArray indexList,
		jfloatArray scoreList, jintArray actualCount)
{
	cvs_handle *db = cvs_get(searchHandle, CVS_SEARCH);
	if (cvs_get(verifyHandle, CVS_VERIFY) == NULL || db == NULL) {
		return CV_E_HANDLE;
	}
	return search(env, db, NULL, feature, count, indexList, scoreList, actualCount);
}

JNIEXPORT jint FN(cvFaceSearchFaceFromList)(JNIEnv *env, jclass library, jlong verifyHandle,
		jobjectArray faceList, jobject feature, jint count, jintArray indexList,
		jfloatArray scoreList, jintArray actualCount)
{
	if (cvs_get(verifyHandle, CVS_VERIFY) == NULL) {
		return CV_E_HANDLE;
	}
	return search(env, NULL, faceList, feature, count, indexList, scoreList, actualCount);
}

JNIEXPORT jlong FN(cvFaceCreateAttribute)(JNIEnv *env, jclass library, jstring model,
		jintArray resultCode)
{
	return create(env, CVS_ATTRIBUTE, model, 0, resultCode);
}

JNIEXPORT void FN(cvFaceDestroyAttribute)(JNIEnv *env, jclass library, jlong handle)
{
	cvs_destroy(handle, CVS_ATTRIBUTE);
}

JNIEXPORT void FN(cvFaceAttributeBytes)(JNIEnv *env, jclass library, jlong handle,
		jbyteArray data, jint format, jint width, jint height, jint stride, jobject searchFace,
		jintArray featureData, jintArray emotionData, jintArray resultCode)
{
	attribute(env, handle, data, 0, format, width, height, stride, searchFace, featureData,
			emotionData, resultCode);
}

JNIEXPORT void FN(cvFaceAttributeInts)(JNIEnv *env, jclass library, jlong handle,
		jintArray data, jint format, jint width, jint height, jint stride, jobject searchFace,
		jintArray featureData, jintArray emotionData, jintArray resultCode)
{
	attribute(env, handle, data, 1, format, width, height, stride, searchFace, featureData,
			emotionData, resultCode);
}
